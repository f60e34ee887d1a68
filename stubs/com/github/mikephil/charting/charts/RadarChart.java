// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no package registry
// serves in this API. Written from the calls in qlearn/teacher/ui/GrowthReportActivity.java and
// qlearn/teacher/ui/HomeWorkStatisticActivity.java.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;

/**
 * Radar chart: a web with one spoke per x value and one polygon per data set.
 */
public class RadarChart extends PieRadarChartBase<RadarData> {

    private float mWebLineWidth = 2.5f;
    private float mInnerWebLineWidth = 1.5f;
    private int mWebColor = Color.rgb(122, 122, 122);
    private int mWebAlpha = 150;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mYAxis = new YAxis();

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWebLineWidth(float width) {
        // The stub keeps the width in dp and converts it when drawing; the library converts to
        // pixels in this setter.
        mWebLineWidth = width;
    }

    public float getWebLineWidth() {
        return mWebLineWidth;
    }

    public void setWebLineWidthInner(float width) {
        mInnerWebLineWidth = width;
    }

    public float getWebLineWidthInner() {
        return mInnerWebLineWidth;
    }

    public void setWebColor(int color) {
        mWebColor = color;
    }

    public int getWebColor() {
        return mWebColor;
    }

    /** Alpha of the web lines, 0 to 255. */
    public void setWebAlpha(int alpha) {
        mWebAlpha = Math.max(0, Math.min(255, alpha));
    }

    public int getWebAlpha() {
        return mWebAlpha;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    @Override
    protected void drawData(Canvas canvas, RectF plot) {
        int spokes = mData.getXValCount();
        for (RadarDataSet set : mData.getDataSets()) {
            spokes = Math.max(spokes, set.getEntryCount());
        }
        if (spokes < 1) {
            return;
        }
        float labelRoom = mXAxis.isEnabled() ? dp(mXAxis.getTextSize()) * 2f : 0f;
        float radius = Math.min(plot.width(), plot.height()) / 2f - labelRoom - dp(4);
        if (radius <= 0) {
            return;
        }
        float cx = plot.centerX();
        float cy = plot.centerY();
        float min = mYAxis.resolveMin(mData.getYMin());
        float max = mYAxis.resolveMax(mData.getYMax());
        float range = max - min <= 0f ? 1f : max - min;
        float step = 360f / spokes;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mWebColor);
        mPaint.setAlpha(mWebAlpha);
        mPaint.setStrokeWidth(dp(mWebLineWidth));
        for (int i = 0; i < spokes; i++) {
            double a = Math.toRadians(mRotationAngle + i * step);
            canvas.drawLine(cx, cy, cx + (float) Math.cos(a) * radius, cy + (float) Math.sin(a) * radius, mPaint);
        }
        mPaint.setStrokeWidth(dp(mInnerWebLineWidth));
        int rings = Math.max(1, mYAxis.getLabelCount() - 1);
        for (int r = 1; r <= rings; r++) {
            float rr = radius * r / rings;
            Path web = new Path();
            for (int i = 0; i < spokes; i++) {
                double a = Math.toRadians(mRotationAngle + i * step);
                float x = cx + (float) Math.cos(a) * rr;
                float y = cy + (float) Math.sin(a) * rr;
                if (i == 0) {
                    web.moveTo(x, y);
                } else {
                    web.lineTo(x, y);
                }
            }
            web.close();
            canvas.drawPath(web, mPaint);
        }
        mPaint.setAlpha(255);

        for (RadarDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path polygon = new Path();
            boolean first = true;
            for (Entry e : set.getYVals()) {
                float rr = radius * Math.max(0f, e.getVal() - min) / range * mPhaseY;
                double a = Math.toRadians(mRotationAngle + e.getXIndex() * step * mPhaseX);
                float x = cx + (float) Math.cos(a) * rr;
                float y = cy + (float) Math.sin(a) * rr;
                if (first) {
                    polygon.moveTo(x, y);
                    first = false;
                } else {
                    polygon.lineTo(x, y);
                }
            }
            polygon.close();
            if (set.isDrawFilledEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(0));
                mPaint.setAlpha(85);
                canvas.drawPath(polygon, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor(0));
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(polygon, mPaint);
        }

        if (mXAxis.isEnabled()) {
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < mData.getXValCount(); i++) {
                double a = Math.toRadians(mRotationAngle + i * step);
                float rr = radius + labelRoom / 2f;
                canvas.drawText(mData.getXVals().get(i), cx + (float) Math.cos(a) * rr,
                        cy + (float) Math.sin(a) * rr + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }
    }
}
