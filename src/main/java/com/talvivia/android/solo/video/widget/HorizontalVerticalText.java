/*
 * Draws a text view's content turned a quarter turn clockwise about its centre while the vertical
 * flag is set, and normally otherwise.
 */
package com.talvivia.android.solo.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class HorizontalVerticalText extends AppCompatTextView {

    private boolean verticalShow;

    public HorizontalVerticalText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (verticalShow) {
            // Rotating before super.onDraw turns the text itself, because the canvas is already
            // transformed when the text is drawn.
            canvas.rotate(90, getWidth() / 2, getHeight() / 2);
        }
        super.onDraw(canvas);
    }

    /**
     * No redraw is requested here, so a change shows at the next draw.
     */
    public void setIsVerticalShow(boolean isVerticalShow) {
        verticalShow = isVerticalShow;
    }

}
