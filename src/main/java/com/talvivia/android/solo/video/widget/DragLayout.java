/*
 * A RelativeLayout in which two clip handles are dragged horizontally to mark the start and end of
 * a range, while two blur views are laid out to cover the strip outside the handles. A
 * ViewDragHelper captures only the handles; its callback clamps each handle so it cannot pass the
 * other. Every position change lays out the matching blur view and reports both the pixel offset
 * and the offset in units (pixels divided by pixelsPerUnit) to a PositionListener. setClipSize
 * must be called to set the scale, and it then animates the handles to a window centred in the
 * total. The shared field activeView tells the callback which handle is moving.
 */
package com.talvivia.android.solo.video.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvivia.android.solo.video.R;

/**
 *  Drag Layout with left and right clip handles.
 */
public class DragLayout extends RelativeLayout{

    private final ViewDragHelper dragHelper;
    private View clipLeftView;
    private View clipRightView;
    private PositionListener positionListener;
    private View leftBlurView;
    private View rightBlurView;
    /**
     * The handle currently moving; set on capture, in settle, in slideTo and during the initial
     * animation, and read by the clamp and the blur updates.
     */
    private View activeView;

    /**
     * Furthest x a handle's left edge can reach: the view width minus the handle width.
     */
    private int maxDragOffset;
    private float totalSize;
    private float windowSize;
    /**
     * Pixels per unit of totalSize; positions in units are pixel offsets divided by this.
     */
    private float pixelsPerUnit;
    private boolean isRightClip;

    /**
     * Set by setDragState and read by settle.
     */
    private float centerPosition;
    private float touchPosition;
    private double rightSlidePosition;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1.f, new DragCallback());
    }

    /**
     * Advances a smoothSlideViewTo animation by one frame and schedules the next frame until
     * settling finishes.
     */
    @Override
    public void computeScroll() {
        if(dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must provide all four of these ids; dragging and blur updates use the views
        // directly.
        clipLeftView = findViewById(R.id.video_editor_clip_left_view);
        clipRightView = findViewById(R.id.video_editor_clip_right_view);

        leftBlurView = findViewById(R.id.video_editor_left_blur_view);
        rightBlurView = findViewById(R.id.video_editor_right_blur_view);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On up or cancel the helper drops any drag and nothing is intercepted; otherwise the
        // helper decides whether to take the gesture from the children.
        final int action = MotionEventCompat.getActionMasked(ev);
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    /**
     * Always consumes the event so the helper sees the whole gesture; on lift, settle may snap the
     * active handle.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        final int action = ev.getAction();
        dragHelper.processTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP) {
            settle();
        }
        return true;
    }

    /**
     * Centres a window of windowSize units in totalSize: with totalSize 30, windowSize 10 and 20
     * px per unit, the left handle moves (15 - 5) * 20 = 200px and the right goes to maxDragOffset
     * - 200 + 0.5. If the window is not smaller than the total, the handles go to the two ends.
     */
    private void animateToInitial() {
        double clipWindowMoveDist;

        if (totalSize > windowSize){
            clipWindowMoveDist = (totalSize / 2 - windowSize / 2) * pixelsPerUnit;
            rightSlidePosition = maxDragOffset - clipWindowMoveDist + 0.5;
        } else {
            clipWindowMoveDist = 0;
            rightSlidePosition = maxDragOffset;
        }

        final double finalClipWindowMoveDist = clipWindowMoveDist;
        activeView = clipLeftView;
        // The left slide starts after 50ms and the right one after 1000ms, so activeView is
        // switched to the right handle only for the second animation.
        clipLeftView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dragHelper.smoothSlideViewTo(clipLeftView, (int) finalClipWindowMoveDist, 0);
                ViewCompat.postInvalidateOnAnimation(DragLayout.this);
                // Reports the target offset at once; onViewPositionChanged keeps updating the blur
                // during the slide.
                updateLeftBlur(finalClipWindowMoveDist);
            }
        }, 50);

        //如果rightSlidePosition是round(4.5)，下面的run时变成4，总共少1.加0.5解决这个问题
        postDelayed(new Runnable() {
            @Override
            public void run() {
                activeView = clipRightView;
                dragHelper.smoothSlideViewTo(clipRightView, (int)rightSlidePosition, 0);
                ViewCompat.postInvalidateOnAnimation(DragLayout.this);
                updateRightBlur(rightSlidePosition);
            }
        }, 1000);
    }

    /**
     * With centerPosition 12, windowSize 5 and 20 px per unit, the left handle goes to (12 - 5) *
     * 20 = 140px and the right to (12 + 5) * 20 + 1 = 341px. isRightClip decides which handle
     * moves.
     */
    public void settle() {
        // 触摸位置不小于窗口大小时，将滑块吸附到以中心位置为准的窗口边界
        if (!(touchPosition < windowSize)) {
            int left = (int)((centerPosition - windowSize) * pixelsPerUnit);
            int right = (int) ((centerPosition + windowSize) * pixelsPerUnit + 1);
            if(isRightClip){
                activeView = clipRightView;
                dragHelper.smoothSlideViewTo(clipRightView, right, 0);
            } else {
                activeView = clipLeftView;
                dragHelper.smoothSlideViewTo(clipLeftView, left, 0);
            }
            ViewCompat.postInvalidateOnAnimation(DragLayout.this);
        }
    }

    /**
     * The work is posted to the view's message queue, so widths are read after this call returns
     * instead of during it; animateToInitial then uses the fresh scale.
     */
    public void setClipSize(float totalSize, final float windowSize) {
        this.totalSize = totalSize;
        this.windowSize = windowSize;
        post(new Runnable() {
            @Override
            public void run() {
                maxDragOffset = getWidth() - clipLeftView.getWidth();
                pixelsPerUnit = maxDragOffset / DragLayout.this.totalSize;

                //在该View显示完成之后，向左向右偏移,0.5用于校准
                animateToInitial();
            }
        });
    }

    /**
     * unit is cast straight to a pixel offset. The left handle is kept at 0 or more and the right
     * at maxDragOffset or less; this path does not go through the drag clamp.
     */
    public void slideTo(boolean isLeft, float unit) {
        if (isLeft) {
            int left = (int)unit;
            activeView = clipLeftView;
            if (left < 0) left = 0;

            dragHelper.smoothSlideViewTo(clipLeftView, left, 0);
        } else {
            int right = (int)unit;
            activeView = clipRightView;
            if (right > maxDragOffset) right = maxDragOffset;

            dragHelper.smoothSlideViewTo(clipRightView, right, 0);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Inputs for settle; they should be set before the finger lifts, since onTouchEvent calls
     * settle on ACTION_UP.
     */
    public void setDragState(boolean isRightClip, float centerPosition, float touchPosition){
        this.isRightClip = isRightClip;
        this.centerPosition = centerPosition;
        this.touchPosition = touchPosition;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View view, int i) {
            // Only the two handles can be dragged; the blur views and other children are never
            // captured.
            return view == clipLeftView || view == clipRightView;
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            super.onEdgeTouched(edgeFlags, pointerId);
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            activeView = capturedChild;
            super.onViewCaptured(capturedChild, activePointerId);
        }

        /**
         * The left handle may not pass the right handle's x, and the right handle may not pass the
         * left handle's x, so they can meet but never cross; otherwise the bounds are the left
         * padding and the strip's far end.
         */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int leftBound = getPaddingLeft();
            int rightBound = getWidth() - clipLeftView.getWidth() - leftBound;
            if (activeView == clipLeftView) {
                rightBound = (int) clipRightView.getX();
            } else if(activeView == clipRightView) {
                leftBound = (int) clipLeftView.getX();
            }
            return Math.min(Math.max(left, leftBound), rightBound);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Recomputes the scale from the moving handle's width on every move, then lays out
            // that handle's blur view.
            if (activeView != null) {
                invalidate();

                //(x * pixelsPerUnit) 是偏移像素数
                maxDragOffset = getWidth() - activeView.getWidth();
                pixelsPerUnit = maxDragOffset / totalSize;

                if(activeView == clipLeftView){
                    updateLeftBlur(left);
                }else if(activeView == clipRightView){
                    updateRightBlur(left);
                }
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // The listener hears about the release before the default handling runs.
            if(positionListener != null) {
                positionListener.onDragReleased();
            }
            super.onViewReleased(releasedChild, xvel, yvel);

        }
    }

    /**
     * Converts the pixel offset to units rounded to two decimals: 341px at 20 px per unit gives
     * 17.05. The blur spans from the handle's right edge to the view's right edge; with no
     * listener set, neither the report nor the layout happens.
     */
    private void updateRightBlur(double dx) {
        if(positionListener != null) {
            float pos = Math.round((float)dx / pixelsPerUnit * 100f) / 100f;
            positionListener.onRightPositionChanged((int)dx, pos);
            rightBlurView.layout((int)dx + activeView.getWidth(), 0, getWidth(), activeView.getHeight());
        }
    }

    /**
     * Same conversion as the right side; the blur covers from x 0 up to the left handle's x.
     */
    private void updateLeftBlur(double dx) {
        if (positionListener != null) {
            float pos = Math.round((float)dx / pixelsPerUnit * 100f) / 100f;
            positionListener.onLeftPositionChanged((int)dx, pos);
            leftBlurView.layout(0, 0, (int)dx, activeView.getHeight());
        }
    }

    public void setOnPositionChangedListener(PositionListener listener) {
        this.positionListener = listener;
    }


    public interface PositionListener {
        /**
         * left is in pixels and timePos is the same offset in units, rounded to two decimals.
         */
        void onLeftPositionChanged(int left, float timePos);
        void onRightPositionChanged(int right, float timePos);
        /**
         * Sent whenever a dragged handle is let go.
         */
        void onDragReleased();
    }
}
