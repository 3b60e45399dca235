/*
 * Turns touch gestures over the clip area into handle commands. A drag reports which half of the
 * screen it began in and the horizontal step, and a tap reports onTap. A finger lift that the
 * detector did not consume reports onTouchUp. Every event goes through one GestureDetector, whose
 * listener holds the callbacks.
 */
package com.talvivia.android.solo.video.editor.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talvivia.android.solo.video.util.DensityUtils;

public class VideoClipTouchView extends View {
    private GestureDetector.OnGestureListener gestureListener;
    private GestureDetector gestureDetector;
    private ClipScrollListener scrollListener;
    /**
     * Replaced by the screen width in initGesture; half of it is the split between the left and
     * right zones.
     */
    private int viewWidth = 1080;

    public VideoClipTouchView(Context context) {
        this(context, null);
    }

    public VideoClipTouchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VideoClipTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGesture();
    }

    private void initGesture(){
        viewWidth = DensityUtils.getScreenWidth(getContext());

        gestureListener = new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector keep receiving the move and up events
                // of the same gesture.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (scrollListener != null){
                    scrollListener.onTap();
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scrollListener != null){
                    // Left half of the screen moves the left handle
                    scrollListener.onScroll(e1.getX() < viewWidth/2, distanceX);
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        };
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isUp = (event.getAction() == MotionEvent.ACTION_UP);
        boolean handled = gestureDetector.onTouchEvent(event);
        // onSingleTapUp and onFling here both return false, so an up that ends a tap or a drag is
        // not marked handled and reaches onTouchUp, after onTap in the tap case.
        if (!handled){
            if (isUp){
                if (scrollListener != null){
                    scrollListener.onTouchUp();
                }
            }
        }
        return handled;
    }

    public void setOnClipScrollListener(ClipScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ClipScrollListener{
        void onScroll(boolean leftScreen, float offset);
        void onTouchUp();
        void onTap();
    }
}
