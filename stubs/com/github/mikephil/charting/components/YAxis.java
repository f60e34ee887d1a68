// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no package registry
// serves in this API. Written from the calls in qlearn/teacher/ui/GrowthReportActivity.java and
// qlearn/teacher/ui/HomeWorkStatisticActivity.java.
package com.github.mikephil.charting.components;

/**
 * The value axis: label count, range (fixed or from the data) and label position.
 */
public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        /**
         * This stub has only OUTSIDE_CHART; the library also offers INSIDE_CHART.
         */
        OUTSIDE_CHART
    }

    private int mLabelCount = 6;
    private boolean mForceLabels;
    private boolean mCustomAxisMin;
    private boolean mCustomAxisMax;
    private float mAxisMinValue;
    private float mAxisMaxValue;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private float mSpaceTop = 10f;

    public YAxis() {
    }

    /** Number of labels (2 to 25); with force, exactly that many, evenly spread. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    public void setAxisMinValue(float min) {
        mCustomAxisMin = true;
        mAxisMinValue = min;
    }

    public void setAxisMaxValue(float max) {
        mCustomAxisMax = true;
        mAxisMaxValue = max;
    }

    public boolean isAxisMinCustom() {
        return mCustomAxisMin;
    }

    public boolean isAxisMaxCustom() {
        return mCustomAxisMax;
    }

    public float getAxisMinValue() {
        return mAxisMinValue;
    }

    public float getAxisMaxValue() {
        return mAxisMaxValue;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    /** Room above the highest value, in percent of the range (used when the max is not fixed). */
    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public float getSpaceTop() {
        return mSpaceTop;
    }

    /** The range top used for drawing: the fixed max, or the data max plus the top space. */
    public float resolveMax(float dataMax) {
        if (mCustomAxisMax) {
            return mAxisMaxValue;
        }
        float min = resolveMin(0f);
        return dataMax + Math.abs(dataMax - min) * mSpaceTop / 100f;
    }

    public float resolveMin(float dataMin) {
        return mCustomAxisMin ? mAxisMinValue : Math.min(0f, dataMin);
    }
}
