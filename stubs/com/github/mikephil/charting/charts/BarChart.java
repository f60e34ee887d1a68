// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no package registry
// serves in this API. Written from the calls in qlearn/teacher/ui/GrowthReportActivity.java and
// qlearn/teacher/ui/HomeWorkStatisticActivity.java.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * Bar chart: one slot per x value, the data sets' bars side by side in each slot, the left axis
 * giving the range and its labels.
 */
public class BarChart extends Chart<BarData> {

    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;
    private int mMaxVisibleValueCount = 100;
    private boolean mPinchZoom;
    private boolean mDrawGridBackground = true;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public boolean isDrawBarShadowEnabled() {
        return mDrawBarShadow;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return mDrawValueAboveBar;
    }

    /** Value labels are drawn only while the chart has at most this many entries. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleValueCount = count;
    }

    public int getMaxVisibleCount() {
        return mMaxVisibleValueCount;
    }

    /**
     * This flag is only stored and read back. The chart has no gestures. In MPAndroidChart,
     * setting it makes a pinch zoom both axes together.
     */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoom;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public boolean isDrawGridBackgroundEnabled() {
        return mDrawGridBackground;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    @Override
    protected void drawData(Canvas canvas, RectF plot) {
        int slots = mData.getXValCount();
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getYVals()) {
                slots = Math.max(slots, e.getXIndex() + 1);
            }
        }
        if (slots < 1) {
            return;
        }
        float min = mAxisLeft.resolveMin(mData.getYMin());
        float max = mAxisLeft.resolveMax(mData.getYMax());
        float range = max - min <= 0f ? 1f : max - min;

        RectF area = new RectF(plot);
        mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        if (mAxisLeft.isEnabled()) {
            area.left += mTextPaint.measureText(mData.formatValue(max)) + dp(8);
        }
        if (mAxisRight.isEnabled()) {
            area.right -= mTextPaint.measureText(mData.formatValue(max)) + dp(8);
        }
        float xText = dp(mXAxis.getTextSize());
        if (mXAxis.isEnabled()) {
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                area.bottom -= xText + dp(6);
            } else {
                area.top += xText + dp(6);
            }
        }
        area.top += dp(mData.getValueTextSize()) + dp(4);
        if (area.width() <= 0 || area.height() <= 0) {
            return;
        }
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(area, mPaint);
        }

        drawYLabels(canvas, area, mAxisLeft, min, range, true);
        // The right axis reuses the left axis's range, so its labels repeat the left ones. In
        // MPAndroidChart each axis gets its own range from the data sets that depend on it.
        drawYLabels(canvas, area, mAxisRight, min, range, false);

        float slot = area.width() / slots;
        int sets = Math.max(1, mData.getDataSetCount());
        // Here a chart with exactly the maximum count of entries still shows its value labels.
        // MPAndroidChart draws them only while the count stays below that maximum (times the x
        // zoom).
        boolean drawValues = mData.getYValCount() <= mMaxVisibleValueCount;
        float zeroY = area.bottom - (Math.max(min, Math.min(max, 0f)) - min) / range * area.height();
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            float space = slot * set.getBarSpacePercent() / 100f;
            float barWidth = (slot - space) / sets;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getYVals().get(i);
                float left = area.left + e.getXIndex() * slot + space / 2f + s * barWidth;
                if (mDrawBarShadow) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, area.top, left + barWidth, area.bottom, mPaint);
                }
                float value = Math.max(min, Math.min(max, e.getVal()));
                float top = zeroY - (value - Math.max(min, Math.min(max, 0f))) / range * area.height() * mPhaseY;
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, zeroY), left + barWidth, Math.max(top, zeroY), mPaint);
                if (drawValues) {
                    mTextPaint.setTextSize(dp(mData.getValueTextSize()));
                    mTextPaint.setColor(mData.getValueTextColor());
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    float y = mDrawValueAboveBar ? Math.min(top, zeroY) - dp(3)
                            : Math.min(top, zeroY) + mTextPaint.getTextSize() + dp(2);
                    canvas.drawText(mData.formatValue(e.getVal()), left + barWidth / 2f, y, mTextPaint);
                }
            }
        }

        if (mXAxis.isEnabled()) {
            mTextPaint.setTextSize(xText);
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                    ? area.bottom + xText + dp(3) : area.top - dp(3);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(0.5f));
            mPaint.setColor(Color.GRAY);
            // Every x label is drawn, however crowded the slots are. MPAndroidChart instead skips
            // labels at a fixed step so that neighbours do not overlap.
            for (int i = 0; i < mData.getXValCount(); i++) {
                float cx = area.left + slot * i + slot / 2f;
                canvas.drawText(mData.getXVals().get(i), cx, y, mTextPaint);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(area.left + slot * i, area.top, area.left + slot * i, area.bottom, mPaint);
                }
            }
        }
    }

    private void drawYLabels(Canvas canvas, RectF area, YAxis axis, float min, float range, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(0.5f));
        mPaint.setColor(Color.LTGRAY);
        int count = axis.getLabelCount();
        for (int i = 0; i < count; i++) {
            float value = min + range * i / (count - 1);
            float y = area.bottom - area.height() * i / (count - 1);
            canvas.drawText(mData.formatValue(value), left ? area.left - dp(4) : area.right + dp(4),
                    y + mTextPaint.getTextSize() / 3f, mTextPaint);
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(area.left, y, area.right, y, mPaint);
            }
        }
    }
}
