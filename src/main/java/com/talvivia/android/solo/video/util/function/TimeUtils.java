package com.talvivia.android.solo.video.util.function;

import java.text.SimpleDateFormat;

public class TimeUtils {
    /**
     * Zero or negative gives "00:00". mm wraps at 60, so 61 minutes shows as "01:00".
     */
    public static String formatMinuteSecond(long millis) {
        return (millis > 0) ? new SimpleDateFormat("mm:ss").format(millis) : "00:00";
    }

    /**
     * Zero or negative gives "0:00.0".
     */
    public static String formatMinuteSecondTenths(long millis) {
        return (millis > 0) ? new SimpleDateFormat("m:ss.S").format(millis) : "0:00.0";
    }
}
