package com.talvivia.android.solo.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * How a shown text reads: its colour against the colour its window draws behind it, as WCAG's
 * contrast ratio (1 to 21). Needs Robolectric's native graphics, which draw for real.
 */
public final class Contrast {
  public static double of(TextView text) {
    View window = text.getRootView();
    int visibility = text.getVisibility();
    text.setVisibility(View.INVISIBLE);
    Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(drawn));
    text.setVisibility(visibility);
    int[] at = new int[2];
    text.getLocationInWindow(at);
    int behind = drawn.getPixel(at[0] + text.getWidth() / 2, at[1] + text.getHeight() / 2);
    double lighter = Math.max(Color.luminance(text.getCurrentTextColor()), Color.luminance(behind));
    double darker = Math.min(Color.luminance(text.getCurrentTextColor()), Color.luminance(behind));
    return (lighter + 0.05) / (darker + 0.05);
  }
}
