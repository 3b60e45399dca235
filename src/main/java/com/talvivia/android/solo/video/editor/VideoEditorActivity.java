/*
 * Runs the video editor screen. It takes a VideoEditorBean from the intent, plays the bean's clips
 * one after another in a SoloGLSurfaceView, and writes edits from four pager tabs and the overlay
 * control views back into that bean. Two indexes in the bean drive the screen: currentPosition is
 * the clip the player shows, and videosIndex is the clip selected for editing. onEnded advances
 * currentPosition, and reloadCurrentVideo plays whichever clip it points at. Cut and reverse run
 * through FFmpegTool into temp files while uiHandler ticks a percentage overlay, and then the clip
 * path is swapped on the handler's thread. Save and back both finish this screen and pass the bean
 * to another activity.
 */
package com.talvivia.android.solo.video.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.base.BaseActivity;
import com.talvivia.android.solo.video.data.model.VideoInfo;
import com.talvivia.android.solo.video.data.bean.FilterBean;
import com.talvivia.android.solo.video.data.bean.VideoBean;
import com.talvivia.android.solo.video.data.bean.VideoEditorBean;
import com.talvivia.android.solo.video.data.editorsource.OnlineMusicModel;
import com.talvivia.android.solo.video.data.editorsource.OnlineThemeModel;
import com.talvivia.android.solo.video.data.editorsource.ThemeModel;
import com.talvivia.android.solo.video.editor.filter.FilterFragment;
import com.talvivia.android.solo.video.editor.music.MusicFragment;
import com.talvivia.android.solo.video.editor.settings.EditorSettingsFragment;
import com.talvivia.android.solo.video.editor.theme.EditThemeTextActivity;
import com.talvivia.android.solo.video.editor.theme.ThemeFragment;
import com.talvivia.android.solo.video.editor.view.VideoCanvasControlView;
import com.talvivia.android.solo.video.editor.view.VideoClipControlView;
import com.talvivia.android.solo.video.editor.view.VideoClipTouchView;
import com.talvivia.android.solo.video.editor.view.VideoSpeedControlView;
import com.talvivia.android.solo.video.editor.view.VideoThemeView;
import com.talvivia.android.solo.video.editor.view.VideoVolumeControlView;
import com.talvivia.android.solo.video.editor.view.VolumeControlListener;
import com.talvivia.android.solo.video.ffmpeg.FFmpegTool;
import com.talvivia.android.solo.video.ffmpeg.bean.FFCutVideoBean;
import com.talvivia.android.solo.video.main.RecordVideoActivity;
import com.talvivia.android.solo.video.util.EventTracker;
import com.talvivia.android.solo.video.util.PreferencesManager;
import com.talvivia.android.solo.video.util.function.AppFlags;
import com.talvivia.android.solo.video.util.function.DeviceUtil;
import com.talvivia.android.solo.video.util.function.DialogUtils;
import com.talvivia.android.solo.video.util.function.LogUtil;
import com.talvivia.android.solo.video.util.function.StorageFileUtils;
import com.talvivia.android.solo.video.util.function.TimeUtils;
import com.talvivia.android.solo.video.util.function.VideoCropHelper;
import com.talvivia.android.solo.video.util.function.VideoUtils;
import com.talvivia.android.solo.video.util.function.WatermarkUtils;
import com.talvivia.android.solo.video.view.ExoVideoPlayer;
import com.talvivia.android.solo.video.view.SoloGLSurfaceView;
import com.talvivia.android.solo.video.widget.ScrollViewPager;
import com.wnafee.vector.MorphButton;

import org.greenrobot.eventbus.Subscribe;

public class VideoEditorActivity extends BaseActivity implements View.OnClickListener, EditorContract.View,
        ExoVideoPlayer.PlayerListener {

    /**
     * One icon per pager tab, in the order getItem builds them: 0 settings, 1 filter, 2 theme, 3
     * music. getCount returns this array's length, so a new tab needs both an entry here and a
     * case in getItem.
     */
    public static final int[] tabIconResIds = {
            R.drawable.video_editor_settings_tab_bg,
            R.drawable.video_editor_filter_tab_bg,
            R.drawable.video_editor_theme_tab_bg,
            R.drawable.video_editor_music_tab_bg,
    };
    @BindView(R.id.video_editor_tablayout)
    TabLayout mTabLayout;
    /**
     * Stays -1 until a theme is chosen. In applyTheme, type 2 forces shape 1 and type 1 takes
     * themeEffectMode as its show mode. applyThemePadding rebinds the theme view only when this is
     * not -1.
     */
    public int themeTypeId = -1;
    @BindView(R.id.video_editor_progressText)
    TextView mProgressText;
    @BindView(R.id.video_editor_progressRel)
    RelativeLayout mProgressRel;
    @BindView(R.id.video_editor_viewpager)
    ScrollViewPager mViewPager;
    @BindView(R.id.video_editor_videoview)
    SoloGLSurfaceView mSoloGLSufaceView;
    @BindView(R.id.video_editor_play_btn)
    MorphButton mPlayBtn;
    @BindView(R.id.video_editor_progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.video_editor_timeText)
    TextView mTimeText;
    @BindView(R.id.video_editor_save_txv)
    FrameLayout mSaveText;
    @BindView(R.id.video_editor_theme_container)
    RelativeLayout mThemeContainer;
    @BindView(R.id.video_editor_theme_view)
    VideoThemeView mThemeView;
    @BindView(R.id.video_editor_clip_container)
    VideoClipTouchView mClipTouchLayout;
    @BindView(R.id.video_editor_canvas_control_view)
    VideoCanvasControlView mCanvasControlView;
    @BindView(R.id.video_editor_volume_control_view)
    VideoVolumeControlView mVolumeControlView;
    @BindView(R.id.video_editor_clip_control_view)
    VideoClipControlView mClipControlView;
    @BindView(R.id.video_editor_control_layout)
    RelativeLayout mPlayControlLayout;
    @BindView(R.id.video_editor_speed_control_view)
    VideoSpeedControlView mSpeedControlView;
    @BindView(R.id.video_editor_shape_topCoverView)
    View mTopCoverView;
    @BindView(R.id.video_editor_shape_bottomCoverView)
    View mBottomCoverView;
    @BindView(R.id.video_editor_shape_leftCoverView)
    View mLeftCoverView;
    @BindView(R.id.video_editor_shape_rightCoverView)
    View mRightCoverView;
    @BindView(R.id.video_editor_shape_coverRel)
    RelativeLayout mShapeCoverRel;
    private EditorContract.Presenter presenter;
    private PowerManager.WakeLock wakeLock;
    private VideoEditorBean editorBean;
    /**
     * Theme show mode returned by the text editor through VideoInfo.size, starting at 1. It is
     * passed back to EditThemeTextActivity and copied into onlineTheme.index for type 1 themes.
     */
    private int themeEffectMode = 1;
    private int themeTextStyleId;
    /**
     * durationMax as it stood before computeDuration scaled it. Back and retake put it back into
     * the bean so the recorder gets its original total length.
     */
    private long originalDurationMax;
    /**
     * Read by clickPlayBtn: when true, the next start reloads the current clip instead of resuming
     * it. It is cleared on every start and by applyThemeShowMode(0).
     */
    private boolean needsReload = false;
    /**
     * Makes onFirstFrame apply the bean's stored filter only on the first frame after launch.
     */
    private boolean filterApplied;
    /**
     * Set in the FFmpeg onEnd callback and read by uiHandler message 1, which then jumps the shown
     * percentage to 100 and stops ticking.
     */
    private boolean progressDone;
    /**
     * Records in onPause whether playback had already stopped. onResume then restarts only
     * playback that onPause itself stopped.
     */
    private boolean pausedWhileIdle;
    /**
     * enableSaveButton enables the save view only while this is false.
     */
    private boolean saveButtonLocked;
    /**
     * True between onResume and onPause. applyTheme starts playback on its own only while this
     * holds.
     */
    private boolean resumed;
    /**
     * Percentage shown during cut and reverse. onStart resets it to 0 and each uiHandler message 1
     * raises it.
     */
    private int progressPercent;
    /**
     * Last title from the theme text editor. applyTheme copies it into a newly picked theme, so
     * typed text carries over to the new theme.
     */
    private String themeTitle;
    /**
     * Preview rectangle for the current shape, used as the theme container's padding and handed to
     * the theme view's bind. It stays null until applyThemePadding runs, which loadData triggers
     * through applyShape.
     */
    private Rect themePadding;
    /**
     * Null means no theme is chosen. updateThemeVisibility then always hides the theme view.
     */
    private OnlineThemeModel onlineTheme;
    /**
     * Assigned only when the pager builds tab 0 in getItem. It is null before that, which is why
     * generateClipImages checks it.
     */
    private EditorSettingsFragment settingsFragment;

    /**
     * Dragging a clip handle seeks the preview to that time. Settling a range stops playback,
     * shows the progress overlay and cuts the selected clip to the range.
     */
    private VideoClipControlView.OnSlideListener clipSlideListener = new VideoClipControlView.OnSlideListener() {
        @Override
        public void onSlide(float time) {
            mSoloGLSufaceView.seekTo((int) time);
        }

        @Override
        public void onRangeChanged(final long left, final long right) {
            // Shown before the cut starts. While it is visible, onBackPressed ignores back.
            mProgressRel.setVisibility(View.VISIBLE);
            // clickPlayBtn toggles, so it is called only while playing to get a stop and never an
            // accidental start.
            if (isPlaying()) {
                clickPlayBtn();
            }
            cutClip(left, right);
        }
    };

    /**
     * Cuts the clip at videosIndex to the range [left, right] in ms into a new temp file. onStart
     * starts the percentage ticker. onEnd swaps in the new path and duration and replays. The
     * player shows currentPosition, and showClipControls aligns it with videosIndex when the panel
     * opens.
     */
    private void cutClip(final long left, final long right) {
        final long time1 = System.currentTimeMillis();
        final FFCutVideoBean cutBean = new FFCutVideoBean();
        // Both keep their fraction: left 2500 and right 7500 give start 2.5 and duration 5.0.
        cutBean.start = left * 1.0f / 1000;
        cutBean.duration = (float) right * 1.0f / 1000 - (float) left * 1.0f / 1000;
        // The current millis in the name gives each cut its own file, so the output never
        // overwrites the clip being read.
        String tempFilePath = StorageFileUtils.getExternalFilesDir("soloVideo/temp").getAbsolutePath()
                + "/" + "clipVideo" + System.currentTimeMillis() + ".mp4";
        // Held final so both callbacks update the same bean even if the selection changes during
        // the cut.
        final VideoBean video = editorBean.videos.get(editorBean.videosIndex);
        final String outputPath = tempFilePath;
        FFmpegTool.getInstance().cut(video.videoFilePath, tempFilePath, video.videoDuration, cutBean.start, cutBean.duration, new FFmpegTool.Callback() {
            @Override
            public void onStart() {
                // Reset before message 1 so the ticker counts up from 0 for this job.
                progressPercent = 0;
                progressDone = false;
                // Starts uiHandler's percentage ticker, which reposts itself every 185 ms until it
                // reaches 100.
                uiHandler.sendEmptyMessage(1);
                LogUtil.logError("VideoEditorActivity", "clipVideo time start = " + (System.currentTimeMillis() - time1));
            }

            @Override
            public void onEnd(String path) {
                // Set before posting. The ticker's next tick sees it, shows 100 and hides the
                // overlay.
                progressDone = true;
                // Views and the bean are changed inside a Runnable run by uiHandler, the handler
                // created with the activity.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        video.videoFilePath = outputPath;
                        // Seconds back to ms: a cut of 5.0 s gives videoDuration 5000.
                        video.videoDuration = (long) (cutBean.duration * 1000);
                        // The player is reloaded first. hideClipControls then closes the panel and
                        // re-arms the 1.5 s auto-hide.
                        reloadCurrentVideo();
                        hideClipControls();
                        mProgressRel.setVisibility(View.GONE);
                    }
                });
                LogUtil.logError("VideoEditorActivity", "clipVideo time = "
                        + (System.currentTimeMillis() - time1));
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Puts the bean in the intent as a Serializable under the key that loadData reads back.
     */
    public static void start(Activity context, VideoEditorBean editorBean) {
        Intent intent = new Intent(context, VideoEditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_VIDEO_EDITOR_BEAN", editorBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * With enable set, shape 2 shows the top and bottom covers and shape 3 the left and right ones
     * over the preview. Shape 1 hides the cover group and returns before setMirrored is called.
     * With enable cleared, the covers are GONE. setMirrored receives the bean's shape, not the
     * videoShape argument.
     */
    private void setShapeMode(boolean enable, int videoShape) {
        if (enable) {
            if (videoShape == 1) {
                mShapeCoverRel.setVisibility(View.INVISIBLE);
                return;
            } else {
                mShapeCoverRel.setVisibility(View.VISIBLE);
                if (videoShape == 2) {
                    mTopCoverView.setVisibility(View.VISIBLE);
                    mBottomCoverView.setVisibility(View.VISIBLE);
                    mLeftCoverView.setVisibility(View.INVISIBLE);
                    mRightCoverView.setVisibility(View.INVISIBLE);
                } else if (videoShape == 3) {
                    mLeftCoverView.setVisibility(View.VISIBLE);
                    mRightCoverView.setVisibility(View.VISIBLE);
                    mTopCoverView.setVisibility(View.INVISIBLE);
                    mBottomCoverView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            mShapeCoverRel.setVisibility(View.GONE);
        }
        mSoloGLSufaceView.setMirrored(enable, editorBean.videoShape);
    }

    /**
     * true sets the END morph state, used when playback stops in clickPlayBtn. false sets START
     * while playing.
     */
    private void setPlayIcon(boolean isPlayBtn) {
        mPlayBtn.setState(isPlayBtn ? MorphButton.MorphState.END : MorphButton.MorphState.START);
    }

    /**
     * true hides the controls at once. false reschedules message 0 for 1.5 s later, and that
     * message hides the controls only if still playing. removeMessages runs first so repeated
     * calls push the deadline back instead of stacking timers.
     */
    private void setControlsHidden(boolean shouldAutoHide) {
        if (shouldAutoHide) {
            mPlayControlLayout.setVisibility(View.GONE);
            mThemeView.setDrawControllerVisible(false);
        } else {
            uiHandler.removeMessages(0);
            uiHandler.sendEmptyMessageDelayed(0, 1500);
        }
    }

    /**
     * Mode 1 shows the theme at the start: jump to the first clip at 0. Mode 2 shows it at the
     * end: jump to the last clip 3000 ms before its end. A 5000 ms last clip seeks to 2000, and a
     * 2000 ms clip gives -1000, clamped to 0. The seek is posted 500 ms after reloadCurrentVideo
     * has handed the new path to the player.
     */
    private void applyThemeShowMode(final int mode) {
        editorBean.themeShowMode = mode;
        if (mode != 0) {
            int startPosition = 0;
            if (mode == 1) {
                editorBean.currentPosition = 0;
                startPosition = 0;
            } else if (mode == 2) {
                editorBean.currentPosition = editorBean.videos.size() - 1;
                startPosition = (int) (editorBean.videos.get(editorBean.currentPosition).videoDuration - 3000);
            }
            startPosition = startPosition < 0 ? 0 : startPosition;
            reloadCurrentVideo();
            final int startPosition2 = startPosition;
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSoloGLSufaceView.seekTo(startPosition2);
                }
            }, 500);
        } else {
            // Mode 0 changes no position. It only stores the mode and clears needsReload.
            needsReload = false;
        }
    }

    /**
     * Stores the show mode. Type 1 themes rewind the preview and, if it is playing, restart from
     * the first clip. Other types only make sure playback is running.
     */
    private void applyThemeMode(int mode) {
        editorBean.themeShowMode = mode;
        if (themeTypeId == 1) {
            mSoloGLSufaceView.rewind();
            if (isPlaying()) {
                editorBean.currentPosition = 0;
                reloadCurrentVideo();
                clickPlayBtn();
                toggleControls();
            }
        } else {
            if (!isPlaying()) {
                clickPlayBtn();
            }
        }
    }

    /**
     * progress is the position on the whole timeline in ms, as computed in onProgress. Mode 1
     * shows the theme for the first 3000 ms. Mode 2 shows it in the last 3000 ms: with durationMax
     * 15000, progress 12500 leaves 2500 and is shown. Any other mode shows it throughout.
     */
    private void updateThemeVisibility(int progress) {
        if (onlineTheme == null) {
            mThemeView.setVisibility(View.GONE);
        } else {
            if (editorBean.themeShowMode == 1) {
                if (progress > 3000) {
                    mThemeView.setVisibility(View.GONE);
                } else {
                    mThemeView.setVisibility(View.VISIBLE);
                }
            } else if (editorBean.themeShowMode == 2) {
                if (editorBean.durationMax - progress > 3000) {
                    mThemeView.setVisibility(View.GONE);
                } else {
                    mThemeView.setVisibility(View.VISIBLE);
                }
            } else {
                mThemeView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the four-tab pager and wires every overlay listener. An offscreen limit of 4 covers
     * all pages, so the ViewPager keeps every tab fragment attached. Icons are set after
     * setupWithViewPager because that call rebuilds the tabs from the adapter.
     */
    private void initEditorPanels() {
        mViewPager.setAdapter(new VideoEditorPagerAdapter(getSupportFragmentManager()));
        mViewPager.setOffscreenPageLimit(4);
        mTabLayout.setupWithViewPager(mViewPager);
        int count = mTabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            // The tab count comes from getCount, which is the length of tabIconResIds, so the
            // index stays in range.
            mTabLayout.getTabAt(i).setIcon(tabIconResIds[i]);
        }
        mSoloGLSufaceView.setVideoProgressListener(this);
        mSoloGLSufaceView.setOnClickListener(this);
        mCanvasControlView.setOnControlViewListener(controlListener);
        mVolumeControlView.setOnControlViewListener(controlListener);
        mClipControlView.setOnControlViewListener(controlListener);
        mClipControlView.setOnSlideListener(clipSlideListener);
        // The touch layer over the clip panel: a scroll moves the left or right handle and stops
        // playback, lifting the finger resets the selection, and a tap brings back the play
        // controls.
        mClipTouchLayout.setOnClipScrollListener(new VideoClipTouchView.ClipScrollListener() {
            @Override
            public void onScroll(boolean isLeft, float deltaX) {
                mClipControlView.adjustHandle(isLeft, deltaX);
                if (isPlaying()) {
                    clickPlayBtn();
                }
            }

            @Override
            public void onTouchUp() {
                mClipControlView.resetSelection();
            }

            @Override
            public void onTap() {
                mPlayControlLayout.setVisibility(View.VISIBLE);
            }
        });
        // Selecting the theme opens the text editor. A plain tap toggles the controls the same way
        // toggleControls does.
        mThemeView.setOnClickListener(new VideoThemeView.ThemeClickListener() {
            @Override
            public void onSelected() {
                if (mThemeView != null) {
                    openThemeTextEditor();
                }
            }

            @Override
            public void onClick() {
                if (mPlayControlLayout.getVisibility() == View.VISIBLE) {
                    mPlayControlLayout.setVisibility(View.GONE);
                    mThemeView.setDrawControllerVisible(false);
                } else {
                    mPlayControlLayout.setVisibility(View.VISIBLE);
                    mThemeView.setDrawControllerVisible(true);
                    setControlsHidden(false);
                }
            }
        });
        // Starts in the stopped icon state. onResume then calls clickPlayBtn to begin playback.
        setPlayIcon(true);
    }

    /**
     * Scales durationMax to the real clip count and gives each clip an equal share: 15000 ms over
     * 3 clips gives 5000 each. Metadata is read only for clips that lack it. The player is then
     * primed with the current clip, durationMax is recomputed with speeds, and thumbnail
     * extraction begins.
     */
    private void loadVideos() {
        computeDuration();
        for (int i = 0; i < editorBean.videos.size(); i++) {
            VideoBean videoBean = editorBean.videos.get(i);
            // 初始化每个片段的时长
            videoBean.videoDuration = editorBean.durationMax / editorBean.videos.size();
            // Width 0 marks a clip whose metadata has not been read yet.
            if (videoBean.videoWidth == 0) {
                VideoUtils.readVideoMetadata(videoBean);
                VideoUtils.updateScaleWidth(videoBean);
            }
            LogUtil.logInfo("VideoEditorActivity", editorBean.videoShape + " " + videoBean.scaleWidth + " " + videoBean.videoWidth + " " + videoBean.videoHeight + " " + videoBean.videoRotation);
        }
        VideoBean currentBean = editorBean.videos.get(editorBean.currentPosition);
        mSoloGLSufaceView.setMediaPlayInfo(currentBean);
        // Replaces the scaled total with the sum of duration divided by speed across all clips.
        updateDurationMax();
        generateClipImages();
    }

    /**
     * Keeps the incoming total in originalDurationMax, then scales it when the clip count differs
     * from mVideoNumberOfPieces: 15000 ms planned for 3 pieces with 2 clips gives 15000*2/3 =
     * 10000. Each call overwrites originalDurationMax with whatever durationMax holds at that
     * moment.
     */
    private void computeDuration() {
        originalDurationMax = editorBean.durationMax;
        if (editorBean.mVideoNumberOfPieces != editorBean.videos.size()) {
            // 按实际片段数缩放总时长
            editorBean.durationMax = editorBean.durationMax * editorBean.videos.size() / editorBean.mVideoNumberOfPieces;
        }
        LogUtil.logInfo("VideoEditorActivity", "actual duration " + editorBean.durationMax);
    }

    /**
     * For each clip without a cover, starts thumbnail extraction over its duration. The first
     * thumbnail delivered becomes the clip's cover. Every thumbnail is stored in clips[index2] and
     * passed to the clip control view. The clip's index is captured final for the callback.
     */
    private void generateClipImages() {
        for (int i = 0; i < editorBean.videos.size(); i++) {
            final int index = i;
            final VideoBean videoBean = editorBean.videos.get(index);

            if (videoBean.imagePath == null) {
                mClipControlView.thumbnailsLoaded = false;
                VideoUtils.extractClips(videoBean.videoFilePath, videoBean.videoDuration, new VideoUtils.ClipCallback() {
                    @Override
                    public void onClipExtracted(String thumbPath, int duration, int index2) {
                        // The null check on imagePath lets only the first thumbnail set the cover.
                        if (editorBean != null && videoBean.imagePath == null) {
                            videoBean.imagePath = thumbPath;
                            // Before the pager has made the settings tab, the tab shows the cover
                            // from the bean when it is created.
                            if (settingsFragment != null) {
                                settingsFragment.showVideoImage(index, thumbPath);
                            }
                        }
                        // Kept in the clip's array so showClipControls can refill the panel later
                        // without extracting again.
                        videoBean.clips[index2] = thumbPath;
                        if (mClipControlView != null) {
                            mClipControlView.loadThumbnails(thumbPath, index2);
                        }
                    }
                });
            }
        }
    }

    /**
     * Also creates the dim-screen wake lock. onResume acquires it and onPause releases it, so the
     * screen stays awake only while the editor is in front.
     */
    @Override
    protected int getLayoutId() {
        wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        return R.layout.activity_video_editor;
    }

    @Override
    protected void initViews() {
        DeviceUtil.getModel();
        // Cleared on entry. exitEditor sets it when the screen is left through back or save.
        AppFlags.isFlagSet = false;
    }

    /**
     * Reads the bean and finishes at once if the bean or its clip list is missing. The panels are
     * built before loadVideos, the shape is applied next, and the presenter is created last.
     */
    @Override
    protected void loadData() {
        editorBean = (VideoEditorBean) getIntent().getSerializableExtra("EXTRA_VIDEO_EDITOR_BEAN");
        if (editorBean == null || editorBean.videos == null) {
            finish();
            return;
        }
        initEditorPanels();
        loadVideos();
        VideoUtils.updateVideoShape(editorBean);
        LogUtil.logInfo("VideoEditorActivity", new Gson().toJson(editorBean).toString());
        // Sets the covers, the player's adjust size and the theme padding for the bean's shape.
        applyShape(editorBean.videoShape);
        new EditorPresenter(this);
    }

    /**
     * Stores the speed on the selected clip. It reaches the player only if that clip is the one
     * playing. durationMax is recomputed because a clip counts as duration/speed: 4000 ms at speed
     * 2 adds 2000.
     */
    public void setSpeed(float speed) {
        editorBean.videos.get(editorBean.videosIndex).speed = speed;
        if (editorBean.videosIndex == editorBean.currentPosition) {
            mSoloGLSufaceView.setSpeed(speed);
        }
        updateDurationMax();
    }

    /**
     * ratio is a shape code (1, 2 or 3) in the same sense setShapeMode uses.
     */
    public void applyShape(int ratio) {
        setShapeMode(true, ratio);
        mSoloGLSufaceView.setAdjustSize(ratio);
        applyThemePadding(ratio);
    }

    /**
     * The rectangle is computed from the clip now playing. A chosen theme is rebound so it lays
     * out inside the new padding.
     */
    public void applyThemePadding(int videoShape) {
        themePadding = VideoUtils.getPreviewRect(editorBean.videos.get(editorBean.currentPosition), videoShape);
        mThemeContainer.setPadding(themePadding.left, themePadding.top, themePadding.right, themePadding.bottom);
        if (onlineTheme != null && themeTypeId != -1) {
            mThemeView.bind(onlineTheme, editorBean, themePadding, themeTypeId);
        }
    }

    /**
     * Starts playback if it is stopped, then hands the filter to the player. onFirstFrame uses
     * this path to apply the bean's stored filter.
     */
    public void applyFilter(FilterBean bean) {
        if (!isPlaying()) {
            clickPlayBtn();
        }
        mSoloGLSufaceView.setFilterWithConfig(bean);
    }

    /**
     * Replaces the music only if none is playing or a different model is picked. When video is
     * playing, the current clip is restarted from its path with its speed so it begins again with
     * the new track. When stopped, the player is rewound.
     */
    public void applyMusic(OnlineMusicModel musicModel) {
        editorBean.musicModel = musicModel;
        if (!mVolumeControlView.isMusicPlaying() || mVolumeControlView.musicModel != musicModel) {
            mVolumeControlView.release();
            mVolumeControlView.setMusic(musicModel, isPlaying());
            if (isPlaying()) {
                mSoloGLSufaceView.setVideoPath(
                        editorBean.videos.get(editorBean.currentPosition).videoFilePath,
                        editorBean.videos.get(editorBean.currentPosition).speed);
            } else {
                mSoloGLSufaceView.rewind();
            }
        }
    }

    /**
     * A null theme hides the view and clears the theme fields in the bean. A theme carries over
     * the last typed title and records its name and type in the bean. Type 2 forces shape 1, and
     * type 1 takes themeEffectMode as its show mode. The show mode is then applied and the view
     * bound.
     */
    public void applyTheme(OnlineThemeModel onlineTheme, int themeTypeId) {
        this.onlineTheme = onlineTheme;
        this.themeTypeId = themeTypeId;
        // Starts playback only while resumed, so a call made during pause does not play behind
        // another screen.
        if (!isPlaying() && resumed) {
            clickPlayBtn();
        }
        if (onlineTheme == null) {
            mThemeView.setVisibility(View.GONE);
            // "None" takes the theme out of the export as well.
            editorBean.themeTypeId = -1;
            editorBean.themePosition = -1;
            editorBean.themeName = null;
        } else {
            ThemeModel themeModel = onlineTheme.theme;
            if (themeModel != null && !TextUtils.isEmpty(themeTitle)) {
                themeModel.text = themeTitle;
            }
            editorBean.themeName = onlineTheme.themeName;
            editorBean.themeTypeId = this.themeTypeId;
            if (this.themeTypeId == 2) {
                // Written into the bean as well as applied, so the export and the bind below use
                // shape 1.
                editorBean.videoShape = 1;
                applyShape(1);
            } else if (this.themeTypeId == 1) {
                onlineTheme.index = themeEffectMode;
            }
            applyThemeMode(onlineTheme.index);
            mThemeView.bind(onlineTheme, editorBean, themePadding, this.themeTypeId);
        }
    }

    @Override
    public void setPresenter(EditorContract.Presenter presenter) {
        // Starts the presenter as soon as it is attached.
        this.presenter = presenter;
        this.presenter.start();
    }

    /**
     * Makes sure playback is running. The volume panel is shown only when needReset is true.
     */
    public void showVolumeControl(boolean needReset) {
        if (!isPlaying()) {
            clickPlayBtn();
        }
        if (needReset) {
            mVolumeControlView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One listener shared by the canvas, volume and clip control views, keyed by button id. Canvas
     * save and cancel do the same thing here, and so do volume save and cancel. The origin switch
     * applies keepOriginalSound to the video track.
     */
    private VolumeControlListener controlListener = new VolumeControlListener() {
        @Override
        public void onClick(int id) {
            switch (id) {
                case R.id.editor_clip_cancel_btn:
                    mClipControlView.setVisibility(View.GONE);
                    mClipTouchLayout.setVisibility(View.GONE);
                    break;
                case R.id.editor_canvas_cancel_btn:
                    setShapeMode(false, editorBean.videoShape);
                    mCanvasControlView.setVisibility(View.GONE);
                    break;
                case R.id.editor_canvas_save_btn:
                    setShapeMode(false, editorBean.videoShape);
                    mCanvasControlView.setVisibility(View.GONE);
                    break;
                case R.id.editor_volume_save_btn:
                    mVolumeControlView.setVisibility(View.GONE);
                    break;
                case R.id.editor_volume_cancel_btn:
                    mVolumeControlView.setVisibility(View.GONE);
                    break;
                case R.id.editor_volume_origin_switch:
                    toggleVolume();
                    break;
            }
        }
    };

    /**
     * Turns the volume view's keepOriginalSound into the video track volume: 1 when kept, 0 to
     * mute it.
     */
    private void toggleVolume() {
        if (mVolumeControlView.keepOriginalSound) {
            mSoloGLSufaceView.setVideoVolume(1f);
        } else {
            mSoloGLSufaceView.setVideoVolume(0f);
        }
    }

    /**
     * Used after a cut: closes the clip panel and its touch layer and re-arms the controls'
     * auto-hide.
     */
    private void hideClipControls() {
        mClipControlView.setVisibility(View.GONE);
        mClipTouchLayout.setVisibility(View.GONE);
        setControlsHidden(false);
    }

    /**
     * Always plays currentPosition from its start. The icon switches to playing and the auto-hide
     * is armed, then the clip's info is set before its path and speed go to the player.
     */
    private void reloadCurrentVideo() {
        setPlayIcon(false);
        setControlsHidden(false);
        VideoBean videoBean = editorBean.videos.get(editorBean.currentPosition);
        mSoloGLSufaceView.setMediaPlayInfo(videoBean);
        mSoloGLSufaceView.setVideoPath(videoBean.videoFilePath, videoBean.speed);
    }

    private void exitEditor() {
        // Tells other code the editor was left on purpose, then finishes.
        AppFlags.isFlagSet = true;
        finish();
    }

    /**
     * Toggles playback and is also called from code to stop or start. Stopping cancels the pending
     * auto-hide so the controls stay up. Starting calls pausePlayback on the view, or
     * reloadCurrentVideo when needsReload is set, and then resumes the music.
     */
    @OnClick(R.id.video_editor_play_btn)
    public void clickPlayBtn() {
        EventTracker.trackEvent("点击行为", "播放");
        if (isPlaying()) {
            setPlayIcon(true);
            mSoloGLSufaceView.stopPlayback();
            mVolumeControlView.pauseMusic();
            uiHandler.removeMessages(0);
        } else {
            if (!needsReload) {
                mSoloGLSufaceView.pausePlayback();
            } else {
                reloadCurrentVideo();
            }
            needsReload = false;
            setPlayIcon(false);
            setControlsHidden(false);
            mVolumeControlView.playMusic();
        }
    }

    /**
     * Goes back to recording. Indexes and duration are reset, and every cover is cleared so
     * generateClipImages extracts thumbnails again, since it only does so for clips with a null
     * imagePath.
     */
    @OnClick(R.id.video_editor_back_btn)
    public void clickBack() {
        exitEditor();
        editorBean.videosIndex = editorBean.currentPosition = 0;
        editorBean.durationMax = originalDurationMax;
        // 执行重新拍摄的时候把当前的视频封面全部置空
        for (int i = 0; i < editorBean.videos.size(); i++) {
            VideoBean videoBean = editorBean.videos.get(i);
            videoBean.imagePath = null;
        }
        RecordVideoActivity.launch(this, editorBean);
    }

    /**
     * Hides the theme's draw controller before capturing the theme view, so the handles are not
     * baked into the crop and watermark image. It then releases the music and opens the save
     * screen with the bean.
     */
    @OnClick(R.id.video_editor_save_txv)
    public void clickSave() {
        if (mThemeView.isDrawControllerShown()) {
            mThemeView.setDrawControllerVisible(false);
        }
        VideoCropHelper.updateCropLayout(editorBean, WatermarkUtils.getViewDrawingCache(mThemeView));
        mVolumeControlView.release();
        EventTracker.trackEvent("视频编辑", "保存");
        exitEditor();
        VideoSaveActivity.start(this, editorBean);
    }

    /**
     * Passes the current text style and effect mode. The editor's result comes back through
     * onEvent(VideoInfo).
     */
    public void openThemeTextEditor() {
        if (mThemeView != null) {
            EditThemeTextActivity.start(this, mThemeView.getThemeModel(), themeTextStyleId, themeEffectMode);
        }
    }

    public boolean isPlaying() {
        return mSoloGLSufaceView.isPlaying();
    }

    /**
     * Opens the clip panel for the selected clip with its duration as both range values, then
     * refills the panel from the stored thumbnails. If another clip is playing, playback switches
     * to the selected one so the slider seeks and the cut act on the same clip.
     */
    public void showClipControls() {
        VideoBean videoBean = editorBean.videos.get(editorBean.videosIndex);
        mClipControlView.setVisibility(View.VISIBLE);
        mClipTouchLayout.setVisibility(View.VISIBLE);
        mClipControlView.setRange(videoBean.videoDuration, videoBean.videoDuration);
        if (mClipControlView != null) {
            for (int i = 0; i < videoBean.clips.length; i++) {
                String clipImage = videoBean.clips[i];
                mClipControlView.loadThumbnails(clipImage, i);
            }
        }
        if (editorBean.currentPosition != editorBean.videosIndex) {
            syncCurrentPosition();
        }
    }

    public void syncCurrentPosition() {
        editorBean.currentPosition = editorBean.videosIndex;
        reloadCurrentVideo();
    }

    /**
     * Timeline length in ms as the sum of duration divided by speed: 5000 at speed 1 plus 4000 at
     * speed 2 gives 7000, which becomes the progress bar's max.
     */
    public void updateDurationMax() {
        if (editorBean != null) {
            editorBean.durationMax = 0;
            for (int i = 0; i < editorBean.videos.size(); i++) {
                VideoBean videoBean = editorBean.videos.get(i);
                editorBean.durationMax += videoBean.videoDuration / videoBean.speed;
            }
            mProgressBar.setMax((int) editorBean.durationMax);
        }
    }

    /**
     * Called from onFirstFrame, so the save view is enabled only after something has played.
     */
    public void enableSaveButton() {
        if (!saveButtonLocked) {
            saveButtonLocked = false;
            if (mSaveText != null) {
                mSaveText.setEnabled(true);
                mSaveText.setBackgroundColor(0xFFFE5058);
            }
        }
    }

    /**
     * Bottom dialog stretched to the display width. It is shown before the width and content are
     * set on its window. Retake flags the bean, restores the original total and opens the recorder
     * without finishing this screen, and the new take comes back through onReTakePhotoEvent.
     */
    public void showRetakeDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.NoBackGroundDialog).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dailogView = inflater.inflate(R.layout.dialog_retake_select_layout, null);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = display.getWidth();
        window.setAttributes(layoutParams);
        dialog.setContentView(dailogView);
        dailogView.findViewById(R.id.retake_video_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editorBean.isRephotograph = true;
                editorBean.durationMax = originalDurationMax;
                RecordVideoActivity.launch(VideoEditorActivity.this, editorBean);
                dialog.dismiss();
            }
        });

        dailogView.findViewById(R.id.retake_cancel_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    public void showSpeedControl() {
        // Loads the selected clip's speed into the panel before showing it.
        mSpeedControlView.setSpeedProgress(editorBean.videos.get(editorBean.videosIndex).speed);
        mSpeedControlView.setVisibility(View.VISIBLE);
    }

    /**
     * Deletion is refused while only one clip is left. Afterwards the selection goes to clip 0,
     * the settings tab is refreshed and the total recomputed. currentPosition is not changed here.
     */
    public void deleteCurrentVideo() {
        if (editorBean.videos.size() > 1) {
            int position = editorBean.videosIndex;
            editorBean.videos.remove(position);
            editorBean.videosIndex = 0;
            settingsFragment.updateViews();
            updateDurationMax();
        }
    }

    /**
     * On the first reverse (not reversed and no temp path), FFmpeg writes a reversed copy and the
     * clip switches to it on uiHandler. Later presses flip isReverse and swap files through
     * VideoUtils.swapVideoTemp with no new encode.
     */
    public void reverseCurrentVideo() {
        final VideoBean videoBean = editorBean.videos.get(editorBean.videosIndex);
        if (!videoBean.isReverse && videoBean.videoTemperFilePath == null) {
            if (isPlaying()) {
                clickPlayBtn();
            }
            mProgressRel.setVisibility(View.VISIBLE);
            final long time1 = System.currentTimeMillis();
            String tempFilePath = StorageFileUtils.getExternalFilesDir("soloVideo/temp").getAbsolutePath()
                    + "/" + "reverseVideo" + System.currentTimeMillis() + ".mp4";
            final String path = tempFilePath;
            FFmpegTool.getInstance().reverse(videoBean.videoFilePath, tempFilePath, videoBean.scaleWidth, new FFmpegTool.Callback() {
                @Override
                public void onStart() {
                    progressPercent = 0;
                    progressDone = false;
                    uiHandler.sendEmptyMessage(1);
                    LogUtil.logError("VideoEditorActivity", "ReverseVideo time start = " + (System.currentTimeMillis() - time1));
                }

                @Override
                public void onEnd(String output) {
                    progressDone = true;
                    // Runs in the callback before the post, so the clip's thumbnails are updated
                    // before the settings tab reads the cover.
                    VideoUtils.reverseVideoClips(videoBean);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            editorBean.currentPosition = editorBean.videosIndex;
                            settingsFragment.showVideoImage(editorBean.videosIndex, videoBean.imagePath);
                            settingsFragment.updateReverseButton(videoBean.isReverse);
                            // Set before reloadCurrentVideo so the player loads the reversed file.
                            videoBean.videoFilePath = path;
                            reloadCurrentVideo();
                            mVolumeControlView.playMusic();
                        }
                    });
                    LogUtil.logError("VideoEditorActivity", "ReverseVideo time = " +
                            (System.currentTimeMillis() - time1));
                }

                @Override
                public void onProgress(int progress) {

                }
            });
        } else {
            videoBean.isReverse = !videoBean.isReverse;
            VideoUtils.swapVideoTemp(videoBean);
            settingsFragment.showVideoImage(editorBean.videosIndex, videoBean.imagePath);
            settingsFragment.selectVideo(editorBean.videosIndex);
        }
    }

    /**
     * Message 0 hides the controls only if still playing. Message 1 is the percentage ticker for
     * cut and reverse.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (isPlaying()) {
                        mPlayControlLayout.setVisibility(View.GONE);
                        mThemeView.setDrawControllerVisible(false);
                    }
                    break;
                case 1:
                    // One point per tick, capped at 99: with the job still running, 99 ticks at
                    // 185 ms take about 18.3 s to reach 99.
                    progressPercent += 1;
                    if (progressPercent >= 99) {
                        progressPercent = 99;
                    }
                    // Once the job is done the next tick shows 100, stops rescheduling and hides
                    // the overlay.
                    if (progressDone) {
                        progressPercent = 100;
                    }
                    mProgressText.setText(progressPercent + "%");
                    if (progressPercent < 100) {
                        uiHandler.sendEmptyMessageDelayed(1, 180 + 5);
                    } else {
                        mProgressRel.setVisibility(View.GONE);
                        mProgressText.setText("");
                    }
                    break;
            }
        }
    };

    @Override
    public void onProgress(int progress) {
        // The player's progress is ms within the current clip. It is divided by that clip's speed,
        // then earlier clips add duration/speed each. For clip 2 at 1000 ms with speed 2, after
        // clips of 5000@1 and 4000@2, time is 500 + 5000 + 2000 = 7500.
        float time = progress / editorBean.videos.get(editorBean.currentPosition).speed;
        if (editorBean != null && editorBean.currentPosition > 0) {
            for (int i = 0; i < editorBean.currentPosition; i++) {
                time += editorBean.videos.get(i).videoDuration / editorBean.videos.get(i).speed;
            }
        }
        updateThemeVisibility((int) time);
        mProgressBar.setProgress((int) time);
        mTimeText.setText(TimeUtils.formatMinuteSecond((long) time));
    }

    @Override
    public void onFirstFrame() {
        LogUtil.logInfo("VideoEditorActivity", "video start playing");
        // Applies the bean's stored filter once, on the first frame after launch.
        if (!filterApplied) {
            applyFilter(editorBean.filterBean);
            filterApplied = true;
        }
        enableSaveButton();
    }

    /**
     * While the clip or canvas panel is open, the selected clip repeats. Otherwise playback moves
     * to the next clip and wraps from the last to the first. Either way the clip is reloaded from
     * its start.
     */
    @Override
    public void onEnded() {
        updateDurationMax();
        if (mClipControlView.getVisibility() == View.VISIBLE
                || mCanvasControlView.getVisibility() == View.VISIBLE) {
            editorBean.currentPosition = editorBean.videosIndex;
        } else {
            if (editorBean.currentPosition >= editorBean.videos.size() - 1) {
                editorBean.currentPosition = 0;
            } else {
                editorBean.currentPosition++;
            }
        }
        reloadCurrentVideo();
    }

    /**
     * Back is ignored while the progress overlay is up, so a cut or reverse cannot be left
     * halfway. An open volume or clip panel closes first. Otherwise a confirm dialog appears, and
     * yes goes to clickBack (re-record). super is never called, so back alone never finishes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (mProgressRel.getVisibility() != View.VISIBLE) {
            if (mVolumeControlView.getVisibility() == View.VISIBLE) {
                mVolumeControlView.setVisibility(View.GONE);
            } else if (mClipControlView.getVisibility() == View.VISIBLE) {
                mClipControlView.setVisibility(View.GONE);
                mClipTouchLayout.setVisibility(View.GONE);
            } else {
                DialogUtils.showConfirmDialog(this, R.string.edit_video_close_confirm, R.string.common_no,
                        R.string.common_yes, new DialogUtils.DialogListener() {
                            @Override
                            public void onPositive() {
                                clickBack();
                            }

                            @Override
                            public void onNegative() {

                            }
                        });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the video view toggles the controls. Other views are ignored.
        switch (v.getId()) {
            case R.id.video_editor_videoview:
                toggleControls();
                break;
            default:
                break;
        }
    }

    /**
     * Shows or hides the play controls together with the theme's draw controller. Showing them
     * also arms the 1.5 s auto-hide.
     */
    private void toggleControls() {
        if (mPlayControlLayout.getVisibility() == View.VISIBLE) {
            mPlayControlLayout.setVisibility(View.GONE);
            mThemeView.setDrawControllerVisible(false);
        } else {
            mPlayControlLayout.setVisibility(View.VISIBLE);
            mThemeView.setDrawControllerVisible(true);
            setControlsHidden(false);
        }
    }

    /**
     * Writes the two audio preferences back to their defaults: original sound kept and music
     * volume 0.5. It then releases the player, the music view and the theme view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferencesManager.getInstance().putBoolean("KEY_KEEP_ORIGINAL_SOUND", true);
        PreferencesManager.getInstance().putFloat("KEY_MUSIC_VOLUME", 0.5f);
        mSoloGLSufaceView.release();
        mVolumeControlView.release();
        mThemeView.release();
    }

    /**
     * Result from the theme text editor, carried in a VideoInfo: title is the text, path a color
     * string for Color.parseColor, size the show mode and duration the style id. The show mode is
     * applied at once.
     */
    @Subscribe
    public void onEvent(VideoInfo videoInfo) {
        if (videoInfo != null) {
            mThemeView.setText(videoInfo.title);
            if (!TextUtils.isEmpty(videoInfo.path)) {
                mThemeView.setTextColor(Color.parseColor(videoInfo.path));
                mThemeView.getThemeModel().color = videoInfo.path;
            }
            themeEffectMode = videoInfo.size;
            themeTextStyleId = videoInfo.duration;
            themeTitle = videoInfo.title;
            applyThemeShowMode(themeEffectMode);
        }
    }

    /**
     * Stops playback if running and remembers whether it had to, so onResume restores only that
     * state. The wake lock is released.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (wakeLock != null) {
            wakeLock.release();
        }
        if (isPlaying()) {
            pausedWhileIdle = false;
            clickPlayBtn();
        } else {
            pausedWhileIdle = true;
        }
    }

    /**
     * A retaken clip replaces the one at videosIndex and gets an equal share of the rescaled
     * total. Its metadata and thumbnails are fetched if missing. Playback then moves to that clip
     * and the retake flag is cleared.
     */
    @Subscribe
    public void onReTakePhotoEvent(VideoEditorBean repeatVideoBean) {
        if (repeatVideoBean != null) {
            computeDuration();
            VideoBean editBean = repeatVideoBean.videos.get(repeatVideoBean.videosIndex);
            editBean.videoDuration = editorBean.durationMax / editorBean.videos.size();
            editorBean.videos.set(repeatVideoBean.videosIndex, editBean);
            if (editBean.videoWidth == 0) {
                VideoUtils.readVideoMetadata(editBean);
                VideoUtils.updateScaleWidth(editBean);
                generateClipImages();
            }
            editorBean.currentPosition = repeatVideoBean.videosIndex;
            editorBean.isRephotograph = false;
            reloadCurrentVideo();
        }
    }

    /**
     * Reacquires the wake lock. Playback restarts only if onPause stopped it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        if (mSoloGLSufaceView != null && !isPlaying() && !pausedWhileIdle) {
            clickPlayBtn();
        }
    }

    /**
     * Maps pager positions to the four editor tabs, one per entry in tabIconResIds.
     */
    private class VideoEditorPagerAdapter extends FragmentPagerAdapter {

        public VideoEditorPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Page count follows the icon array.
            return tabIconResIds != null ? tabIconResIds.length : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // The settings and filter tabs receive the bean through arguments; the theme and music
            // tabs are created bare. The settings tab is also kept in settingsFragment so the
            // activity can push cover and reverse updates to it.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    Bundle settings = new Bundle();
                    settings.putSerializable("EDITOR_SETTINGS_FRAGMENT_DATA", editorBean);
                    fragment = EditorSettingsFragment.createFragment(EditorSettingsFragment.class, settings);
                    settingsFragment = ((EditorSettingsFragment) fragment);
                    break;
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("EDIT_THEME_TEXT_FRAGMENT_DATA", editorBean);
                    fragment = FilterFragment.createFragment(FilterFragment.class, bundle);
                    break;
                case 2:
                    fragment = new ThemeFragment();
                    break;
                case 3:
                    fragment = new MusicFragment();
                    break;
            }
            return fragment;
        }
    }
}
