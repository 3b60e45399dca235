/*
 * Formats a number to a fixed count of decimal places.
 */
package com.talvivia.android.solo.video.util;

import java.text.DecimalFormat;

public class NumberFormatter {
    public static final String formatDecimal(double value, int count) {
        StringBuilder sb = new StringBuilder();
        // The pattern is "0." followed by count zeros; count 2 gives "0.00", so 3.14159 becomes
        // "3.14", written with the default locale's symbols.
        sb.append("0.");
        for (int i = 0; i < count; i++) {
            sb.append("0");
        }
        return new DecimalFormat(sb.toString()).format(value);
    }

    public static final String formatDecimal(float value, int count) {
       return formatDecimal((double) value, count);
    }
}
