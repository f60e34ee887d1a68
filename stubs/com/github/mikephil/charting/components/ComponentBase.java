// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no package registry
// serves in this API. Written from the calls in qlearn/teacher/ui/GrowthReportActivity.java and
// qlearn/teacher/ui/HomeWorkStatisticActivity.java.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * What every chart component (legend, axes) has: on/off, offsets, text size and colour.
 */
public abstract class ComponentBase {

    protected boolean mEnabled = true;
    protected float mXOffset = 5f;
    protected float mYOffset = 5f;
    protected float mTextSize = 10f;
    protected int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public float getXOffset() {
        return mXOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public float getYOffset() {
        return mYOffset;
    }

    /** Text size in dp-like units, as the chart library takes it. */
    public void setTextSize(float size) {
        // The stub stores the size as given and converts it to pixels only when drawing, whereas
        // the library converts dp to pixels in this setter, so getTextSize returns different
        // units.
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
