/*
 * Compares the display's real size with its usable size to detect a navigation bar, checks the
 * aspect ratio, and sets the size or margins of views. The sizing methods change LayoutParams in
 * place and set them back, so the layout is redone.
 */
package com.talvivia.android.solo.video.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen shape checks and view sizing.
 */
public class ScreenUtils {

    /**
     * True when the system draws a navigation bar, which takes part of the real display.
     */
    public static boolean hasSoftNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        // getRealMetrics gives the whole panel, while getMetrics leaves out the area that system
        // decorations take.
        display.getRealMetrics(real);
        display.getMetrics(usable);
        // Both axes are checked because in landscape the bar can sit on the side and shorten only
        // the width.
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }

    /**
     * True for screens no longer than 16:9; taller ones (18:9 and up) are not standard.
     */
    public static boolean isStandardScreen(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        // Orientation is ignored: the longer side is compared with the shorter one.
        int longSide = Math.max(real.widthPixels, real.heightPixels);
        int shortSide = Math.min(real.widthPixels, real.heightPixels);
        // Cross-multiplying avoids floating point. At 1920x1080, 1920*9 = 17280 <= 1080*16 =
        // 17280, so the screen is standard. At 2160x1080, 19440 > 17280, so it is not.
        return longSide * 9 <= shortSide * 16;
    }

    /**
     * The view must already have LayoutParams, such as after inflation into a parent, or
     * getLayoutParams returns null.
     */
    public static void setViewSize(int width, int height, ViewGroup view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Gives every direct child the same width and height; grandchildren are left alone.
     */
    public static void setChildrenSize(int width, int height, ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.width = width;
            params.height = height;
            child.setLayoutParams(params);
        }
    }

    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        // The cast needs a parent whose LayoutParams carry margins, such as LinearLayout or
        // FrameLayout.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }
}
