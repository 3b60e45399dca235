/*
 * Static helpers that start one-off animations on a view and return at once. pulse, slideIn and
 * fadeView use the older view Animation classes, which only change how the view is drawn. The
 * others drive ObjectAnimator property animators, which leave the animated property at its end
 * value. fadeSlide also changes visibility around the animation, so a faded-out view stops taking
 * space. Every helper starts its animation immediately and keeps no state between calls.
 */
package com.talvivia.android.solo.video.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {
    public static void pulse(View view) {
        // Shrinks the view to 80% around its centre over 200 ms; no fill-after is set, so the view
        // snaps back to full size when the animation ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, 0.8f, 1.0f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        view.startAnimation(scaleAnimation);
    }

    public static void rotate(View view, float from, float to) {
        // Uses the same 350 ms default as the other helpers.
        rotate(view, from, to, 350);
    }
    public static void fadeSlide(final View view, final float alphaStart, final float alphaEnd,
                                 float translationStart, float translationEnd) {
        // translationY and alpha are animated by name through their setters, so the view keeps the
        // end values afterwards.
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationY", translationStart, translationEnd);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", alphaStart, alphaEnd);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translation, alpha);
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Only a fade-in (end alpha exactly 1) makes the view visible, and it does so
                // before the first frame so the fade can be seen.
                if (alphaEnd == 1)
                    view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a fade-out (start alpha exactly 1) hides the view, and GONE is applied
                // after the last frame; fadeSlide(v, 1, 0, 0, 100) slides v down while fading it,
                // then removes it from layout.
                if (alphaStart == 1)
                    view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    public static void rotate(View view, float from, float to, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        animator.setDuration(duration);
        animator.start();
    }

    public static void rotateChildren(ViewGroup viewGroup, float from, float to) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            // Each child gets its own animator, started in turn rather than as one set, so they
            // all run side by side for 350 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(viewGroup.getChildAt(i), "rotation", from, to);
            animator.setDuration(350);
            animator.start();
        }
    }

    public static TranslateAnimation slideIn(View view) {
        // Starts one view-width to the right and moves to the view's own position; before layout
        // the width is 0, so nothing moves.
        TranslateAnimation anim = new TranslateAnimation(
                view.getWidth(), 0, 0, 0);

        anim.setDuration(350);
        view.startAnimation(anim);
        return anim;
    }

    public static void spinOut(View v, float translateY, float translateX) {
        // Rotates from 0 to 90 degrees while translating from 0 to the given offsets; spinIn runs
        // the exact reverse, so pairing the two with the same offsets returns the view to rest.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(v, "rotation", 0, 90);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(v, "translationY", 0, translateY);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(v, "translationX", 0, translateX);
        AnimatorSet set = new AnimatorSet();

        set.setDuration(350);
        // Linear timing keeps the rotation and the translation in step for the whole 350 ms.
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(rotation, translationY, translationX);
        set.start();
    }

    public static void spinIn(View v, float transTolationY, float translateX) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(v, "rotation", 90, 0);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(v, "translationY", transTolationY, 0);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(v, "translationX", translateX, 0);
        AnimatorSet set = new AnimatorSet();

        set.setDuration(350);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(rotation, translationY, translationX);
        set.start();
    }

    public static AlphaAnimation fadeView(View view, float from, float to) {
        // A view Animation without fill-after, so after 350 ms the view draws at its real alpha
        // again; the returned object lets callers attach listeners or set fill-after.
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(350);
        view.startAnimation(animation);
        return animation;
    }
}
