// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no package registry
// serves in this API. Written from the calls in qlearn/teacher/ui/GrowthReportActivity.java and
// qlearn/teacher/ui/HomeWorkStatisticActivity.java.
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarData extends ChartData<RadarDataSet> {

    public RadarData(List<String> xVals, List<RadarDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
