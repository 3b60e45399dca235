/*
 * Caches the display's pixel size and density from the application context in static fields, which
 * initScreenMetrics fills. Until it runs, every field reads 0, so callers such as the
 * preview-margin code need it called first.
 */
package com.talvivia.android.solo.video.util.function;

import android.content.Context;
import android.util.DisplayMetrics;

import com.talvivia.android.solo.video.SoloVideoApplication;

public class ScreenMetrics {

    public static int screenWidth = 0;

    public static int screenHeight = 0;

    public static float density = 0;

    public static float densityDpi = 0;

    public static int px35dp = 0;

    public static void initScreenMetrics() {
        Context context = SoloVideoApplication.getAppContext();
        // 尚未初始化时读取屏幕参数
        if (screenWidth == 0 || screenHeight == 0 || density == 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            ScreenMetrics.density = metrics.density;
            ScreenMetrics.densityDpi = metrics.densityDpi;
            // With density 3.0 this is 105 pixels; the cast truncates, so a density of 2.625 gives
            // 91.
            px35dp = (int) (35 * ScreenMetrics.density);
            ScreenMetrics.screenWidth = metrics.widthPixels;
            ScreenMetrics.screenHeight = metrics.heightPixels;
        }
    }
}
