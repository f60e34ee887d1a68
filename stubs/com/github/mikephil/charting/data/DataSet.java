// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no package registry
// serves in this API. Written from the calls in qlearn/teacher/ui/GrowthReportActivity.java and
// qlearn/teacher/ui/HomeWorkStatisticActivity.java.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * A labelled series of entries with its colours (used in turn, one per entry or slice).
 */
public abstract class DataSet<T extends Entry> {

    protected List<T> mYVals;
    protected String mLabel;
    protected List<Integer> mColors = new ArrayList<Integer>();

    public DataSet(List<T> yVals, String label) {
        mYVals = yVals == null ? new ArrayList<T>() : yVals;
        mLabel = label;
        mColors.add(Integer.valueOf(Color.rgb(140, 234, 255)));
    }

    public List<T> getYVals() {
        return mYVals;
    }

    public int getEntryCount() {
        return mYVals.size();
    }

    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
        mColors = new ArrayList<Integer>();
        mColors.add(Integer.valueOf(color));
    }

    public void setColors(List<Integer> colors) {
        mColors = colors == null || colors.isEmpty() ? new ArrayList<Integer>() : colors;
        if (mColors.isEmpty()) {
            mColors.add(Integer.valueOf(Color.rgb(140, 234, 255)));
        }
    }

    public List<Integer> getColors() {
        return mColors;
    }

    /** The colour for the entry at this index; the list repeats. */
    public int getColor(int index) {
        return mColors.get(Math.abs(index) % mColors.size()).intValue();
    }

    public int getColor() {
        return getColor(0);
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : mYVals) {
            min = Math.min(min, e.getVal());
        }
        return mYVals.isEmpty() ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mYVals) {
            max = Math.max(max, e.getVal());
        }
        return mYVals.isEmpty() ? 0f : max;
    }

    public float getYValueSum() {
        float sum = 0f;
        for (T e : mYVals) {
            sum += Math.abs(e.getVal());
        }
        return sum;
    }

    /** The entry at this x index, or null. */
    public T getEntryForXIndex(int xIndex) {
        for (T e : mYVals) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }
}
