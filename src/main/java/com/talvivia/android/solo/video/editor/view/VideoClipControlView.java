/*
 * Combines a draggable range selector over a strip of seven thumbnail frames with cancel and save
 * buttons, so the user can pick a sub-range of a video. The drag layout reports each handle's
 * pixel position and time. The position listener stores these in the pixel and millisecond fields,
 * refreshes the length text and floating label, and forwards the time to the slide listener.
 * setRange sets the end to the full duration and so should come before any drag. Save passes the
 * stored range on only when it spans at least one second, and cancel goes to the control listener.
 */
package com.talvivia.android.solo.video.editor.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.util.ImageLoader;
import com.talvivia.android.solo.video.util.function.TimeUtils;
import com.talvivia.android.solo.video.util.function.ToastUtils;
import com.talvivia.android.solo.video.widget.DragLayout;

public class VideoClipControlView extends FrameLayout implements View.OnClickListener {
    private DragLayout dragLayout;
    private LinearLayout clipContainer;
    private TextView lengthView;
    private TextView endTimeView;
    private TextView toastView;
    private OnSlideListener slideListener;
    private VolumeControlListener controlViewListener;

    /**
     * Selected range in milliseconds; setRange resets it to 0 through the duration, and each
     * handle move overwrites one end.
     */
    private long startMillis;
    private long endMillis;
    private String startTimeText = "0:00";
    private String endTimeText = "00:00";

    /**
     * Last pixel x of each handle as reported by the drag layout; adjustHandle clamps against
     * these so that a nudged handle cannot cross the other one.
     */
    private int leftPosition;
    private int rightPosition;

    /**
     * Seven slots, filled in initViews and later addressed by index in loadThumbnails.
     */
    private ImageView[] frameViews = new ImageView[7];
    /**
     * Stays false until the first loadThumbnails call; after that, each call replaces a single
     * slot.
     */
    public boolean thumbnailsLoaded = false;
    private TextView cancelButton;

    public VideoClipControlView(@NonNull Context context) {
        this(context,null);
    }

    public VideoClipControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VideoClipControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Moves the floating label horizontally to the handle's pixel x and shows the formatted time
     * there.
     */
    private void showToast(int position, String text){
        toastView.setX(position);
        toastView.setText(text);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.editor_clip_control_layout, this);
        lengthView = (TextView) findViewById(R.id.video_editor_clip_length_txv);
        endTimeView = (TextView) findViewById(R.id.video_editor_clip_end_txv);
        toastView = (TextView) findViewById(R.id.editor_clip_toast_txv);
        cancelButton = (TextView)findViewById(R.id.editor_clip_cancel_btn);
        cancelButton.setOnClickListener(this);
        findViewById(R.id.editor_clip_save_btn).setOnClickListener(this);
        dragLayout = (DragLayout) findViewById(R.id.editor_clip_drag_layout);
        clipContainer = (LinearLayout) findViewById(R.id.editor_clip_drag_Linear);
        // Clears whatever the inflated layout put in the strip, so that it holds exactly the seven
        // frames added below.
        clipContainer.removeAllViews();
        for (int i = 0; i < 7; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Equal weight together with MATCH_PARENT splits the strip width evenly across the
            // seven frames.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            clipContainer.addView(imageView, params);
            frameViews[i] = imageView;
        }

        dragLayout.setOnPositionChangedListener(new DragLayout.PositionListener() {
            @Override
            public void onLeftPositionChanged(int position, float positionMills) {
                // The millisecond value is truncated to long, and startMillis is set before
                // updateLengthText and setDragState so both see the new range; for example, start
                // 2000 with end 9000 gives a length of 7000.
                leftPosition = position;
                startMillis = (long) positionMills;
                startTimeText = TimeUtils.formatMinuteSecondTenths((long) positionMills);
                updateLengthText();
                showToast(position, startTimeText);
                dragLayout.setDragState(true, positionMills, endMillis - startMillis);
                if (slideListener != null){
                    slideListener.onSlide(positionMills);
                }
            }

            @Override
            public void onRightPositionChanged(int position, float positionMills) {
                rightPosition = position;
                endMillis = (long) positionMills;
                endTimeText = TimeUtils.formatMinuteSecondTenths((long) positionMills);
                updateLengthText();
                showToast(position, endTimeText);
                // Passes false so the drag layout treats this as the right handle, together with
                // the span recomputed from the new end.
                dragLayout.setDragState(false, positionMills, endMillis - startMillis);
                if (slideListener != null){
                    slideListener.onSlide(positionMills);
                }
            }

            @Override
            public void onDragReleased() {
            }
        });
    }

    /**
     * Resets the selection to the whole clip: start 0, end at the duration, and the end label set
     * to the formatted duration. The length label and the stored pixel positions keep their old
     * values until a handle moves.
     */
    private void applyRange(long durationMills, long clipSize) {
        endTimeText = TimeUtils.formatMinuteSecondTenths(durationMills);
        dragLayout.setClipSize(durationMills, clipSize);
        endTimeView.setText(endTimeText);
        startMillis = 0;
        endMillis = durationMills;
    }

    private void updateLengthText(){
        lengthView.setText(getContext().getString(R.string.common_total,
                TimeUtils.formatMinuteSecondTenths(endMillis - startMillis)));
    }

    public void resetSelection(){
        dragLayout.settle();
    }

    public void setRange(long durationMills, long clipSize){
        applyRange(durationMills, clipSize);
    }

    /**
     * Once the first call has run, loadTotal picks the one frame to replace and must be 0 to 6,
     * otherwise the array access throws; on the first call it is not used at all.
     */
    public void loadThumbnails(String path, final int loadTotal){
        if (thumbnailsLoaded){
            ImageLoader.getInstance().load(getContext(), "file://" + path, frameViews[loadTotal]);
        } else {
            // First call fills every frame with the same image
            thumbnailsLoaded = true;
            for (int i = 0; i < frameViews.length; i++) {
                ImageLoader.getInstance().load(getContext(), "file://" + path, frameViews[i]);
            }
        }
    }

    public interface OnSlideListener{
        void onSlide(float positionMills);
        void onRangeChanged(long startMillis, long endMillis);
    }

    /**
     * Moves one handle by multiply*5 pixels by subtracting, so a positive multiply slides it left.
     * For example, leftPosition 100, rightPosition 300 and multiply -50 give x = 350, which is
     * clamped to 300.
     */
    public void adjustHandle(boolean slideLeft, float multiply){
        if (slideLeft) {
            float x = leftPosition - multiply*5;
            if (x > rightPosition){
                x = rightPosition;
            }
            dragLayout.slideTo(slideLeft, x);
        } else {
            float x = rightPosition - multiply*5;
            if (x < leftPosition){
                x = leftPosition;
            }
            dragLayout.slideTo(slideLeft, x);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.editor_clip_cancel_btn:
                if (controlViewListener != null){
                    // Passes the button id rather than the view, so the listener tells actions
                    // apart by id.
                    controlViewListener.onClick(R.id.editor_clip_cancel_btn);
                }
                break;
            case R.id.editor_clip_save_btn:
                // Ranges shorter than one second are rejected with a toast; for example, 3500 to
                // 4200 ms is a span of 700 and is not reported.
                if (endMillis - startMillis < 1000){
                    ToastUtils.showToast(R.string.video_editor_invalid_cut);
                } else {
                    if (slideListener != null) {
                        slideListener.onRangeChanged(startMillis, endMillis);
                    }
                }
                break;
        }
    }

    public void setOnControlViewListener(VolumeControlListener controlViewListener) {
        this.controlViewListener = controlViewListener;
    }

    public void setOnSlideListener(OnSlideListener slideListener) {
        this.slideListener = slideListener;
    }
}
