// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no package registry
// serves in this API. Written from the calls in qlearn/teacher/ui/GrowthReportActivity.java and
// qlearn/teacher/ui/HomeWorkStatisticActivity.java.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart: one slice per entry, coloured by the data set's colours, with a value label on each
 * slice (in percent of the total when {@link #setUsePercentValues(boolean)} is on).
 */
public class PieChart extends PieRadarChartBase<PieData> {

    private boolean mHoleTransparent;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private boolean mDrawCenterText = true;
    private boolean mDrawHole = true;
    private boolean mUsePercentValues;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This stub only stores the flag: drawData leaves the ring's centre undrawn whatever it holds,
     * while MPAndroidChart fills the hole with its hole colour unless the hole is set transparent.
     */
    public void setHoleColorTransparent(boolean enable) {
        mHoleTransparent = enable;
    }

    public boolean isHoleTransparent() {
        return mHoleTransparent;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public float getHoleRadius() {
        return mHoleRadius;
    }

    /**
     * The value is only stored: drawData draws no translucent circle around the hole, unlike
     * MPAndroidChart.
     */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadius;
    }

    /**
     * This stub never draws any centre text, so the flag changes nothing, while MPAndroidChart
     * draws the centre text when it is on.
     */
    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public boolean isDrawCenterTextEnabled() {
        return mDrawCenterText;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    @Override
    protected List<Object[]> legendEntries() {
        List<Object[]> entries = new ArrayList<Object[]>();
        PieDataSet set = mData.getDataSet();
        List<String> xVals = mData.getXVals();
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            int x = set.getYVals().get(i).getXIndex();
            String label = x >= 0 && x < xVals.size() ? xVals.get(x) : null;
            if (!TextUtils.isEmpty(label)) {
                entries.add(new Object[] {label, Integer.valueOf(set.getColor(i))});
            }
        }
        return entries;
    }

    @Override
    protected void drawData(Canvas canvas, RectF plot) {
        PieDataSet set = mData.getDataSet();
        if (set == null) {
            return;
        }
        float sum = set.getYValueSum();
        if (sum <= 0f) {
            return;
        }
        float radius = Math.min(plot.width(), plot.height()) / 2f - dp(4);
        if (radius <= 0) {
            return;
        }
        float cx = plot.centerX();
        float cy = plot.centerY();
        boolean ring = mDrawHole && mHoleRadius > 0f;
        float inner = ring ? radius * mHoleRadius / 100f : 0f;
        float mid = (radius + inner) / 2f;
        RectF oval;
        if (ring) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(radius - inner);
            oval = new RectF(cx - mid, cy - mid, cx + mid, cy + mid);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        }
        float gap = set.getEntryCount() > 1 ? set.getSliceSpace() : 0f;
        float angle = mRotationAngle;
        float labelRadius = ring ? mid : radius * 0.65f;
        mTextPaint.setTextSize(dp(mData.getValueTextSize()));
        mTextPaint.setColor(mData.getValueTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        List<Entry> entries = set.getYVals();
        for (int i = 0; i < entries.size(); i++) {
            float value = Math.abs(entries.get(i).getVal());
            float sweep = value / sum * 360f * mPhaseY;
            mPaint.setColor(set.getColor(i));
            if (sweep > gap) {
                canvas.drawArc(oval, angle + gap / 2f, sweep - gap, !ring, mPaint);
            }
            double middle = Math.toRadians(angle + sweep / 2f);
            float shown = mUsePercentValues ? value / sum * 100f : entries.get(i).getVal();
            if (sweep > 0f) {
                canvas.drawText(mData.formatValue(shown),
                        cx + (float) Math.cos(middle) * labelRadius,
                        cy + (float) Math.sin(middle) * labelRadius + mTextPaint.getTextSize() / 3f,
                        mTextPaint);
            }
            angle += sweep;
        }
    }
}
