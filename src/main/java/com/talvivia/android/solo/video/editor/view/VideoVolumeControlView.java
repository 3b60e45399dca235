/*
 * Panel for background music volume and a keep-original-sound switch, with preview playback
 * through an AudioPlayer. Construction restores both settings from PreferencesManager, and seek
 * bar changes push the volume straight to the player. The switch and the cancel and save buttons
 * report to a VolumeControlListener by view id. Save stores the current values and cancel reloads
 * the stored ones, so unsaved changes are dropped. setMusic must load a track before playMusic can
 * play anything, and release() frees the player.
 */
package com.talvivia.android.solo.video.editor.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.google.common.base.Preconditions;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.data.editorsource.OnlineMusicModel;
import com.talvivia.android.solo.video.util.EventTracker;
import com.talvivia.android.solo.video.util.PreferencesManager;
import com.talvivia.android.solo.video.util.function.AudioPlayer;
import com.talvivia.android.solo.video.widget.BubbleSeekBar;

public class VideoVolumeControlView extends FrameLayout
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener ,SeekBar.OnSeekBarChangeListener {

    /**
     * Progress 0 to 100 maps to a volume of 0.0 to 1.0.
     */
    private BubbleSeekBar volumeSeekBar;
    private SwitchCompat originSwitch;

    private VolumeControlListener controlListener;

    /**
     * Current track; it is null until setMusic and again after release, and without it
     * isMusicPlaying() is false and playMusic does nothing.
     */
    public OnlineMusicModel musicModel;
    /**
     * Mirrors the switch, but onCheckedChanged updates it only when a listener is set.
     */
    public boolean keepOriginalSound;

    /**
     * 已经选择的背景音乐音量
     */
    private float volume;

    /**
     * Created in initViews, and created again by setMusic if release() has nulled it.
     */
    private AudioPlayer musicPlayer;

    public VideoVolumeControlView(@NonNull Context context) {
        this(context, null);
    }

    public VideoVolumeControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VideoVolumeControlView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        musicPlayer = new AudioPlayer();

        LayoutInflater.from(getContext()).inflate(R.layout.editor_volume_control_layout, this);

        volumeSeekBar = (BubbleSeekBar) findViewById(R.id.editor_volume_seekbar);
        volumeSeekBar.setOnSeekBarChangeListener(this);

        originSwitch = (SwitchCompat) findViewById(R.id.editor_volume_origin_switch);
        originSwitch.setOnCheckedChangeListener(this);
        findViewById(R.id.editor_volume_cancel_btn).setOnClickListener(this);
        findViewById(R.id.editor_volume_save_btn).setOnClickListener(this);

        loadPreferences();
    }

    /**
     * 获取之前的声音设置
     */
    public void loadPreferences() {

        // The defaults are 0.5 and true when nothing is saved; 0.5 becomes progress 50 below, and
        // the int cast truncates.
        volume = PreferencesManager.getInstance().getFloat("KEY_MUSIC_VOLUME", 0.5f);
        keepOriginalSound = PreferencesManager.getInstance().getBoolean
                ("KEY_KEEP_ORIGINAL_SOUND", true);

        // The seek bar listener is registered before this runs, so a progress change here also
        // reaches onProgressChanged and the player.
        volumeSeekBar.setProgress((int) (volume * 100));
        originSwitch.setChecked(keepOriginalSound);
    }

    /**
     * Ignores a null model or a null musicPath. Otherwise it loads the track, plays it only if
     * asked, then applies the current volume so a new track starts at the chosen level.
     */
    public void setMusic(OnlineMusicModel musicModel, boolean play) {
        if (musicModel == null) {
            return;
        }

        if (musicModel.musicPath == null) {
            return;
        }

        this.musicModel = musicModel;

        volumeSeekBar.setMax(100);

        if (musicModel != null) {

            if (musicPlayer == null) {
                musicPlayer = new AudioPlayer();
            }

            musicPlayer.load(musicModel.musicPath);
            if (play) {
                musicPlayer.play();
            }
            musicPlayer.setVolume(volume);
        }
    }

    public boolean isMusicPlaying() {
        if (musicModel == null) {
            return false;
        }
        if (musicPlayer == null) {
            return false;
        }

        return musicPlayer.isPlaying();
    }

    /**
     * Pauses only when a track is set and actually playing.
     */
    public void pauseMusic() {
        if (musicPlayer != null) {
            if (isMusicPlaying()) {
                musicPlayer.pause();
            }
        }
    }

    public void playMusic() {
        if (musicPlayer != null) {
            if (musicModel != null) {
                if (musicModel != null) {
                    musicPlayer.play();
                }
            }
        }
    }

    /**
     * Frees the player and forgets the track; a later setMusic creates a new player.
     */
    public void release() {
        musicModel = null;

        if (musicPlayer != null) {
            musicPlayer.releaseAndReset();
            musicPlayer = null;
        }
    }

    /**
     * With no listener set, the switch moves but keepOriginalSound and tracking are left
     * unchanged.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (controlListener != null) {
            keepOriginalSound = isChecked;

            controlListener.onClick(R.id.editor_volume_origin_switch);
            EventTracker.trackEvent("音乐设置", "原声");
        }
    }

    @Override
    public void onClick(View v) {
        // Throws NullPointerException if setOnControlViewListener has not been called.
        Preconditions.checkNotNull(controlListener);

        switch (v.getId()) {
            case R.id.editor_volume_cancel_btn:
                // 还原
                loadPreferences();

                controlListener.onClick(R.id.editor_volume_cancel_btn);
                break;
            case R.id.editor_volume_save_btn:

                // The listener is told about the save before the values are written to
                // preferences.
                controlListener.onClick(R.id.editor_volume_save_btn);

                PreferencesManager.getInstance().putFloat("KEY_MUSIC_VOLUME", volume);
                PreferencesManager.getInstance().putBoolean("KEY_KEEP_ORIGINAL_SOUND",
                        keepOriginalSound);

                EventTracker.trackEvent("音乐设置", "保存音乐设置");
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 35 gives volume 0.35; the value is read from the bar, which matches the
        // progress argument.
        volume = seekBar.getProgress() * 1f / 100;
        if (musicPlayer != null) {
            musicPlayer.setVolume(volume);

            EventTracker.trackEvent("音乐设置", "音量控制");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setOnControlViewListener(VolumeControlListener listener){
        this.controlListener = listener;
    }
}
