/*
 * Draws one bitmap, unscaled, at a point in view coordinates. While the controller flag is set it
 * also draws a dashed white frame around the bitmap. setStickerBitmap places the bitmap and sets
 * the flag, and onDraw reads the shared bounds, bitmap and flag. onTouchEvent reports each
 * finished tap to the listener: as a selection when it lands inside the bounds, otherwise as a
 * click.
 */
package com.talvivia.android.solo.video.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a theme's snapshot as a sticker at a position, with a dashed frame (its controller) while
 * it is selected. A tap on the sticker selects it; a tap elsewhere is a plain click.
 */
public class StickerView extends View {

    public interface OnStickerClickListener {
        void onSelected();

        void onClick();
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private Bitmap bitmap;
    private boolean showDrawController;
    private OnStickerClickListener listener;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        // The stroke is 2 dp, so 4 px at a density of 2; the dash pattern draws 12 px and then
        // leaves 6 px blank.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setPathEffect(new DashPathEffect(new float[]{12, 6}, 0));
    }

    /**
     * This overloads View.setOnClickListener rather than overriding it, since the parameter type
     * differs; with a null listener, taps do nothing.
     */
    public void setOnClickListener(OnStickerClickListener listener) {
        this.listener = listener;
    }

    public void setStickerBitmap(Bitmap bitmap, float x, float y, boolean showController) {
        this.bitmap = bitmap;
        // The bitmap must not be null here, because its size sets the bounds: a 100 x 50 bitmap at
        // (20, 30) covers 20..120 by 30..80.
        bounds.set(x, y, x + bitmap.getWidth(), y + bitmap.getHeight());
        showDrawController = showController;
        invalidate();
    }

    public void setShowDrawController(boolean show) {
        showDrawController = show;
        invalidate();
    }

    public boolean isShowDrawController() {
        return showDrawController;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(bitmap, bounds.left, bounds.top, null);
        if (showDrawController) {
            canvas.drawRect(bounds, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            if (bitmap != null && bounds.contains(event.getX(), event.getY())) {
                // A hit turns the frame on before the listener runs; a miss leaves the frame as it
                // is, so clearing it is up to the listener.
                setShowDrawController(true);
                listener.onSelected();
            } else {
                listener.onClick();
            }
        }
        // Returning true for every event, ACTION_DOWN included, is what lets the view receive the
        // later ACTION_UP that counts as a tap.
        return true;
    }
}
