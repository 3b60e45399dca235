package com.talvivia.android.solo.video.util;

import android.graphics.Paint;

/**
 * Sizes of text drawn with a Paint.
 */
public class TextMetrics {

    /**
     * The distance from the top of the text to its baseline, as a positive number.
     */
    public static float getFontAscent(Paint paint) {
        return -paint.getFontMetrics().ascent;
    }

    public static float getTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }
}
