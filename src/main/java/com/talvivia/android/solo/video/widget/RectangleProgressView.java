/*
 * Traces a white stroked outline clockwise around the view's edge, in proportion to an integer
 * progress. It starts at the top-left corner, runs across the top, down the right side, back along
 * the bottom and up the left. Each quarter of 0 to 100 fills one side. setProgress stores the
 * value and requests a redraw, and onDraw rebuilds the whole path from it.
 */
package com.talvivia.android.solo.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.talvivia.android.solo.video.util.DensityUtils;

/**
 * the progress view of rectangle type.
 */
public class RectangleProgressView extends View {
    /**
     * The amount of progress that covers one side.
     */
    private final float PART_STEP = 25;
    private Context context;
    /**
     * A one-dp inset, taken off the right and bottom in onSizeChanged and used as the top and left
     * line positions.
     */
    private float padding;
    private Paint paint;
    private int width;
    private int height;
    private Path path;

    private int progress;

    public RectangleProgressView(Context context) {
        this(context, null);
    }

    public RectangleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RectangleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        padding = DensityUtils.dp2px(getContext(), 1.0f);
        paint = new Paint();
        paint.setColor(context.getResources().getColor(android.R.color.white));
        paint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn afresh each time, so the outline can shrink when progress goes down.
        path.reset();
        path.moveTo(1.5f * padding, padding);
        if (progress >= 0 && progress <= PART_STEP) {
            // Within the first 25 the top edge grows: with width 200, progress 10 ends the line at
            // x = 80.
            path.lineTo(progress * 1f / PART_STEP * width, padding);
        } else if (progress > 0 && progress <= 2 * PART_STEP) {
            //top right
            path.lineTo(width, padding);
            // In the second quarter the right side grows downward: progress 40 with height 100
            // ends at y = 60.
            path.lineTo(width, (progress - PART_STEP * 1f) / PART_STEP * height);

        } else if (progress > 0 && progress <= 3 * PART_STEP) {
            //top right bottom
            path.lineTo(width, padding);
            path.lineTo(width, height);
            // In the third quarter the bottom edge grows from right to left.
            path.lineTo(width - (progress - 2 * PART_STEP * 1f) / PART_STEP * width, height);
        } else if (progress > 0 && progress <= 4 * PART_STEP) {
            //top right bottom left
            path.lineTo(width, padding);
            path.lineTo(width, height);
            path.lineTo(padding, height);
            // In the last quarter the left side grows upward from the bottom.
            path.lineTo(padding, height - (progress - 3 * PART_STEP * 1f) / PART_STEP * height);

        }
        // Values below 0 or above 100 match no branch, so the path holds only its start point.
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These are the right and bottom line positions, pulled in by the inset.
        height = (int) (h - padding);
        width = (int) (w - padding);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
