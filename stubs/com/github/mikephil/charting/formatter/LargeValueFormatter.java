// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no package registry
// serves in this API. Written from the calls in qlearn/teacher/ui/GrowthReportActivity.java and
// qlearn/teacher/ui/HomeWorkStatisticActivity.java.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Shortens large values with a suffix and three significant digits: 1500 gives "1.5k",
 * 12345 gives "12.3k", 2000000 gives "2m"; values under 1000 stay as they are ("999", "2.5").
 */
public class LargeValueFormatter implements ValueFormatter {

    private static final String[] SUFFIX = {"", "k", "m", "b", "t"};

    public LargeValueFormatter() {
    }

    @Override
    public String getFormattedValue(float value) {
        double v = Math.abs((double) value);
        int i = 0;
        while (v >= 1000.0 && i < SUFFIX.length - 1) {
            v /= 1000.0;
            i++;
        }
        // rounding may carry into the next unit (999.95k -> 1m)
        if (i < SUFFIX.length - 1 && Math.round(v) >= 1000) {
            v /= 1000.0;
            i++;
        }
        String pattern = v >= 100 ? "0" : v >= 10 ? "0.#" : "0.##";
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        return (value < 0 ? "-" : "") + format.format(v) + SUFFIX[i];
    }
}
