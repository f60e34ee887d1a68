// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no package registry
// serves in this API. Written from the calls in qlearn/teacher/ui/GrowthReportActivity.java and
// qlearn/teacher/ui/HomeWorkStatisticActivity.java.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Percent labels with one decimal: 75 gives "75.0 %".
 */
public class PercentFormatter implements ValueFormatter {

    private final DecimalFormat format =
            new DecimalFormat("###,###,##0.0", DecimalFormatSymbols.getInstance(Locale.US));

    public PercentFormatter() {
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
