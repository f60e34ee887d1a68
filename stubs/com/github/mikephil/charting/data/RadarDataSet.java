// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no package registry
// serves in this API. Written from the calls in qlearn/teacher/ui/GrowthReportActivity.java and
// qlearn/teacher/ui/HomeWorkStatisticActivity.java.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * One polygon of a radar chart.
 */
public class RadarDataSet extends DataSet<Entry> {

    private boolean mDrawFilled;
    private float mLineWidth = 2.5f;

    public RadarDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setLineWidth(float width) {
        mLineWidth = Math.max(0.2f, Math.min(10f, width));
    }

    public float getLineWidth() {
        return mLineWidth;
    }
}
