// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no package registry
// serves in this API. Written from the calls in qlearn/teacher/ui/GrowthReportActivity.java and
// qlearn/teacher/ui/HomeWorkStatisticActivity.java.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * A series of bars.
 */
public class BarDataSet extends DataSet<BarEntry> {

    private float mBarSpace = 15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Gap left beside each bar, in percent of its slot. */
    public void setBarSpacePercent(float percent) {
        mBarSpace = percent;
    }

    public float getBarSpacePercent() {
        return mBarSpace;
    }
}
