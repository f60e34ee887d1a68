// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no package registry
// serves in this API. Written from the calls in qlearn/teacher/ui/GrowthReportActivity.java and
// qlearn/teacher/ui/HomeWorkStatisticActivity.java.
package com.github.mikephil.charting.data;

/**
 * One bar.
 */
public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
