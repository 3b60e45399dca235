/*
 * Forwards drag gestures over the view to a scroll listener as raw horizontal and vertical step
 * distances. A GestureDetector receives each touch event. Its listener claims the down, resets a
 * per-gesture total, adds each horizontal step to that total and passes the step on. Taps, long
 * presses and flings are not reported.
 */
package com.talvivia.android.solo.video.editor.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talvivia.android.solo.video.util.DensityUtils;

public class VideoShapeTouchView extends View {
    private GestureDetector.OnGestureListener gestureListener;
    private GestureDetector gestureDetector;
    private ShapeScrollListener scrollListener;
    /**
     * Overwritten with the screen width in initGesture.
     */
    private int viewWidth = 1080;
    /**
     * Sum of horizontal steps in the current gesture, set back to zero on each down.
     */
    private float totalScroll;

    public VideoShapeTouchView(Context context) {
        this(context, null);
    }

    public VideoShapeTouchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VideoShapeTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGesture();
    }

    private void initGesture(){
        viewWidth = DensityUtils.getScreenWidth(getContext());

        gestureListener = new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                totalScroll = 0;
                // Claiming the down is what makes the detector go on to deliver onScroll for the
                // rest of the gesture.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                totalScroll += distanceX;
                if (scrollListener != null){
                    // Both distances are previous minus current position, so a finger moving left
                    // or up gives positive values.
                    scrollListener.onScroll(distanceX, distanceY);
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
        if (!gestureDetector.onTouchEvent(event)){
            if (isUp){
            }
        }
        return gestureDetector.onTouchEvent(event);
    }

    public void setOnShapeScrollListener(ShapeScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ShapeScrollListener{
        void onScroll(float offset, float offsetY);
    }
}
