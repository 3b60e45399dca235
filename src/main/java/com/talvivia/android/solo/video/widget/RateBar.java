/*
 * Lets the user pick a rating of one to five stars by touching or dragging across a row of star
 * images inflated from a layout. The touch listener maps each x position to a rating. It redraws
 * the stars on every move, and again with a staggered bounce on release. Each redraw reports the
 * rating to the registered listener. The rating is kept in a field between events, so release uses
 * whatever the last down or move computed.
 */
package com.talvivia.android.solo.video.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvivia.android.solo.video.R;

/**
 * rate selector
 */
public class RateBar extends FrameLayout {

    private LinearLayout starContainer;
    private ImageView[] stars;
    private int rating;
    private float touchX;
    private float touchY;
    private int width;
    private OnRateChangedListener rateListener;

    public RateBar(@NonNull Context context) {
        this(context, null);
    }

    public RateBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Splits the width read at the last touch-down into five equal bands: x above 80% gives 5, and
     * x at or below 20% gives 1. With width 500, x = 350 is above 300 but not above 400, so the
     * result is 4.
     */
    private int ratingForX(float x) {
        if (x > width * 0.8) {
            return 5;
        } else if (x > width * 0.6) {
            return 4;
        } else if (x > width * 0.4d) {
            return 3;
        } else if (x > width * 0.2) {
            return 2;
        } else {
            return 1;
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_rate_layout, this);
        starContainer = (LinearLayout) findViewById(R.id.rate_star_container);
        stars = new ImageView[5];
        stars[0] = (ImageView) this.findViewById(R.id.rate_star_one);
        stars[1] = (ImageView) this.findViewById(R.id.rate_star_two);
        stars[2] = (ImageView) this.findViewById(R.id.rate_star_three);
        stars[3] = (ImageView) this.findViewById(R.id.rate_star_four);
        stars[4] = (ImageView) this.findViewById(R.id.rate_star_five);
        starContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = event.getX();
                        touchY = event.getY();
                        // The width is refreshed only here, and moves in the same gesture reuse
                        // it.
                        width = getWidth();
                        // Down only records the rating; the stars change on the next move or on
                        // release.
                        rating = ratingForX(touchX);
                        break;
                    case MotionEvent.ACTION_UP:
                        updateStars(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x = event.getX();
                        // Moves redraw without animation, and each one also notifies the listener.
                        rating = ratingForX(x);
                        updateStars(false);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    private void updateStars(boolean startAnim) {
        for (int i = 0; i < 5; i++) {
            // Stars below the rating are lit and the rest are reset, so dragging left also clears
            // stars.
            if (i < rating) {
                stars[i].setBackgroundResource(R.mipmap.dialog_rate_star_pressed);
                if (startAnim) {
                    ObjectAnimator animatorX = ObjectAnimator.ofFloat(stars[i], "scaleX", 1.0f, 1.3f, 1.0f);
                    ObjectAnimator animatorY = ObjectAnimator.ofFloat(stars[i], "scaleY", 1.0f, 1.3f, 1.0f);
                    // The delay grows as i falls: for rating 3, stars 2, 1 and 0 wait 50, 100 and
                    // 150 ms, so the bounce runs from the chosen star back to the first.
                    animatorX.setStartDelay((rating - i) * 50);
                    animatorY.setStartDelay((rating - i) * 50);
                    animatorX.setDuration(250);
                    animatorY.setDuration(250);
                    animatorX.start();
                    animatorY.start();
                }
            } else {
                stars[i].setBackgroundResource(R.mipmap.dialog_rate_star_normal);
            }
        }
        // Once per update, after every star is drawn.
        if (rateListener != null) {
            rateListener.onRateChanged(rating);
        }
    }

    /**
     * @param rateListener {@link RateBar.OnRateChangedListener}
     */
    public void setOnRateChangedListener(OnRateChangedListener rateListener) {
        // Passing null stops notifications, since updateStars checks for it.
        this.rateListener = rateListener;
    }

    public interface OnRateChangedListener {
        void onRateChanged(int rating);
    }
}
