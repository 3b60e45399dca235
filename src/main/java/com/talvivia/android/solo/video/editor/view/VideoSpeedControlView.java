/*
 * Lets the user pick a playback speed on a sixteen-step bar, then apply or discard it. Moving the
 * bar recomputes the speed field. Save hands that value to the hosting editor activity and hides
 * the panel, while cancel only hides it. setSpeedProgress seeds both the field and the bar from an
 * existing speed.
 */
package com.talvivia.android.solo.video.editor.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.editor.VideoEditorActivity;

public class VideoSpeedControlView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private SpeedProgressBar speedBar;
    /**
     * Starts at 1.0, the value that the initial progress of 5 set in initViews maps to.
     */
    private float speed = 1f;

    public VideoSpeedControlView(@NonNull Context context) {
        this(context,null);
    }

    public VideoSpeedControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VideoSpeedControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.editor_speed_control_layout, this);
        findViewById(R.id.editor_clip_cancel_btn).setOnClickListener(this);
        findViewById(R.id.editor_clip_save_btn).setOnClickListener(this);
        speedBar = (SpeedProgressBar) findViewById(R.id.speed_progress_bar);
        // Sixteen positions in steps of 0.1, with progress 5 as normal speed.
        speedBar.setMax(15);
        speedBar.setProgress(5);
        speedBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.editor_clip_cancel_btn:
                setVisibility(GONE);
                break;
            case R.id.editor_clip_save_btn:
                ((VideoEditorActivity)getContext()).setSpeed(speed);
                setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0..15 maps to speed 0.5..2.0
        speed = seekBar.getProgress() * 0.1f + 0.5f;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setSpeedProgress(float speed){
        // Inverse of the bar mapping, truncated by the int cast. For example, 1.5 gives progress
        // 10, while 1.25 gives 7.5, cut to 7, which maps back to 1.2.
        this.speed = speed;
        speedBar.setProgress((int) (10 * speed - 5));
    }
}
