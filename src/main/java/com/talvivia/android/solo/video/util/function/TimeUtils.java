package com.talvivia.android.solo.video.util.function;

import java.util.Locale;

public class TimeUtils {
    /**
     * Zero or negative gives "00:00". Minutes wrap at 60, so 61 minutes shows as "01:00".
     */
    public static String formatMinuteSecond(long millis) {
        return (millis > 0) ? String.format(Locale.US, "%02d:%02d", millis / 60000 % 60, millis / 1000 % 60) : "00:00";
    }

    /**
     * Zero or negative gives "0:00.0". The last digit is the tenth of a second.
     */
    public static String formatMinuteSecondTenths(long millis) {
        return (millis > 0) ? String.format(Locale.US, "%d:%02d.%d", millis / 60000 % 60, millis / 1000 % 60, millis % 1000 / 100) : "0:00.0";
    }
}
