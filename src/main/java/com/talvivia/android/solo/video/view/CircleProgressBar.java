/*
 * Round countdown view. animateProgress runs a linear animation whose step callback writes a 0 to
 * 1 fraction into progress and invalidates the view. onDraw then draws the remaining seconds as
 * centered text and a white arc that grows clockwise from the top. The arc sweep and the countdown
 * both read the same progress field within one onDraw, so they match.
 */
package com.talvivia.android.solo.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.talvivia.android.solo.video.util.DensityUtils;
import com.talvivia.android.solo.video.util.NumberFormatter;

public class CircleProgressBar extends View {

    private Context context;

    private Paint paint;
    private RectF arcRect;
    private int strokeOffset;
    private float progress = 100;
    private float durationSeconds = 0;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        paint = new Paint();
        paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/DINCond_Medium.otf"));
        arcRect = new RectF();

        paint.setAntiAlias(true);
        paint.setStrokeWidth(DensityUtils.dp2px(context, 2.4f));
        paint.setTextSize(DensityUtils.dp2px(context, 18));
        // Inset of 4 dp plus half the 2.4 dp stroke width, because a stroke is centered on the
        // arc's path and would otherwise be clipped at the view's edges.
        strokeOffset = DensityUtils.dp2px(context, 4) + DensityUtils.dp2px(context, 1.2f);
    }

    public void cancelAnimation() {
        clearAnimation();
    }

    public void animateProgress(long ms, Animation.AnimationListener listener) {
        clearAnimation();

        // Kept in seconds for the countdown text: for ms 3000 it is 3, and at progress 0.25 the
        // remaining value is 3 × 0.75 = 2.25 before formatting.
        durationSeconds = ms / 1000f;
        ProgressAnimation animation = new ProgressAnimation();
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(ms);
        animation.setAnimationListener(listener);
        startAnimation(animation);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.WHITE);

        // The text is skipped while no duration is set, so a view that never ran animateProgress,
        // or ran it with 0 ms, draws only the rings.
        if (durationSeconds != 0) {
            // 绘制文字
            paint.setStyle(Paint.Style.FILL);
            // 计算动画剩余时间
            String time = NumberFormatter.formatDecimal(durationSeconds * (1 - progress), 1);
            float width = paint.measureText(time);
            canvas.drawText(time, (getWidth() - width) / 2, getHeight() / 2 + paint.descent(), paint);
        }
        // 绘制进度Arc
        paint.setStyle(Paint.Style.STROKE);
        arcRect.set(strokeOffset, strokeOffset, getWidth() - strokeOffset, getHeight() - strokeOffset);
        // The start angle of -90 degrees is twelve o'clock and the sweep runs clockwise; progress
        // 0.5 gives a 180-degree half ring.
        canvas.drawArc(arcRect, -90, 360 * progress, false, paint);
        // 绘制底色Arc
        paint.setColor(0x19000000);
        canvas.drawArc(arcRect, -90, 360, false, paint);
    }


    private class ProgressAnimation extends Animation {

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            progress = interpolatedTime;
            invalidate();
        }
    }
}
