/*
 * Draws a RectangleProgressView at progress 80 and then 10 on a 200 × 100 bitmap and reads its
 * private path field to check that the last outline drawn is the smaller one.
 */
package com.talvivia.android.solo.video.widget;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RectangleProgressViewTest {
  /** The outline follows progress down as well as up: a download restarted shows its new start. */
  @Test public void theOutlineShrinksWhenProgressGoesDown() {
    RectangleProgressView view = new RectangleProgressView(RuntimeEnvironment.getApplication(), null);
    // Laid out by hand, since the view is never attached to a window.
    view.layout(0, 0, 200, 100);
    Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
    view.setProgress(80);
    view.draw(canvas);
    view.setProgress(10);
    view.draw(canvas);
    RectF drawn = new RectF();
    ((Path) ReflectionHelpers.getField(view, "path")).computeBounds(drawn, true);
    // A bottom above half the 100 px height shows the path was rebuilt for 10 rather than kept
    // from 80.
    assertTrue(drawn.bottom < 50);
  }
}
