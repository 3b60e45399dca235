package com.talvivia.android.solo.video.util.function;

/**
 * Colour strings ("#rrggbb" or "#aarrggbb") to channels.
 */
public class ColorParser {

    /**
     * Red, green and blue, 0 to 255.
     */
    public static int[] parseColor(String color) {
        int value = android.graphics.Color.parseColor(color);
        return new int[]{(value >> 16) & 0xff, (value >> 8) & 0xff, value & 0xff};
    }
}
