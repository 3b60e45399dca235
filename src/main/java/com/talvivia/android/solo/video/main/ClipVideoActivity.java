/*
 * Lets the user pick a time range of a video and then exports it. The launcher passes path, shape
 * type and duration as extras, and loadData reads them, builds a VideoBean from the file, shows
 * the shape overlay and starts thumbnail extraction. Playback events come back through the
 * PlayerListener methods: progress updates the bar and time text, and the first frame sets the
 * clip control's range once. When the control reports a new range, playback stops, the range is
 * stored in startTime and endTime, and exportClip hands a cut-and-crop job to FFmpegTool, whose
 * end callback posts the result on EventBus and closes the screen. The destroyed flag makes late
 * player callbacks release the surface view instead of updating views, and it stops thumbnail
 * updates.
 */
package com.talvivia.android.solo.video.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.base.BaseActivity;
import com.talvivia.android.solo.video.data.bean.VideoBean;
import com.talvivia.android.solo.video.editor.view.VideoClipControlView;
import com.talvivia.android.solo.video.editor.view.VideoShapeTouchView;
import com.talvivia.android.solo.video.editor.view.VolumeControlListener;
import com.talvivia.android.solo.video.ffmpeg.FFmpegTool;
import com.talvivia.android.solo.video.ffmpeg.bean.FFCropVideoBean;
import com.talvivia.android.solo.video.ffmpeg.bean.FFCutVideoBean;
import com.talvivia.android.solo.video.ffmpeg.bean.FFmpegBean;
import com.talvivia.android.solo.video.util.function.LogUtil;
import com.talvivia.android.solo.video.util.function.StringUtils;
import com.talvivia.android.solo.video.util.function.TimeUtils;
import com.talvivia.android.solo.video.util.function.VideoCropper;
import com.talvivia.android.solo.video.util.function.VideoUtils;
import com.talvivia.android.solo.video.view.ExoVideoPlayer;
import com.talvivia.android.solo.video.view.SoloGLSurfaceView;
import com.wnafee.vector.MorphButton;

import org.greenrobot.eventbus.EventBus;

/**
 * Editor Video  Activity
 */
public class ClipVideoActivity extends BaseActivity implements ExoVideoPlayer.PlayerListener {

    @BindView(R.id.video_editor_videoview)
    SoloGLSurfaceView mSoloGLSufaceView;
    @BindView(R.id.video_editor_clip_control_view)
    VideoClipControlView mClipControlView;
    @BindView(R.id.video_editor_play_btn)
    MorphButton mPlayBtn;
    @BindView(R.id.video_editor_timeText)
    TextView mTimeText;
    @BindView(R.id.video_editor_progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.video_editor_control_layout)
    RelativeLayout mPlayControlLayout;
    @BindView(R.id.video_editor_shape_container)
    VideoShapeTouchView mShapeTouchLayout;
    @BindView(R.id.video_editor_shape_coverRel)
    RelativeLayout mShapeCoverRel;
    @BindView(R.id.video_editor_shape_topCoverView)
    View mTopCoverView;
    @BindView(R.id.video_editor_shape_bottomCoverView)
    View mBottomCoverView;
    @BindView(R.id.video_editor_shape_leftCoverView)
    View mLeftCoverView;
    @BindView(R.id.video_editor_shape_rightCoverView)
    View mRightCoverView;
    @BindView(R.id.video_editor_progressRel)
    RelativeLayout mProgressRel;


    /**
     * Built once in loadData from the intent path and shared by playback, thumbnail loading and
     * export.
     */
    private VideoBean videoBean;
    /**
     * Read from the intent extra, with 0 when it is absent; values 1, 2 and 3 pick the cover
     * layout in updateShapeOverlay.
     */
    private int shapeType;

    /**
     * Only onRangeChanged sets these, and exportClip divides them by 1000. Both stay 0 until the
     * control first reports a range.
     */
    private long startTime;
    private long endTime;

    /**
     * Lets onFirstFrame set the clip control's range on the first first-frame event only, not on
     * any later one.
     */
    private boolean controlsInitialized;
    /**
     * Cleared in loadData and set in onDestroy. Player and thumbnail callbacks that may still run
     * after onDestroy check it.
     */
    private boolean destroyed;
    /**
     * Duration from the intent extra, or 3000 when absent; it goes to setRange together with the
     * file's measured duration.
     */
    private long videoDuration;

    /**
     * Slide positions seek the player after truncation to int; range changes trigger the export.
     */
    private VideoClipControlView.OnSlideListener slideListener = new VideoClipControlView.OnSlideListener() {
        @Override
        public void onSlide(float position) {
            mSoloGLSufaceView.seekTo((int) position);
        }

        @Override
        public void onRangeChanged(long startTime, long endTime) {
            // Goes through clickPlayBtn, which in the playing case switches the button to END and
            // calls stopPlayback.
            if(mSoloGLSufaceView.isPlaying()) {
                clickPlayBtn();
            }
            ClipVideoActivity.this.startTime = startTime;
            ClipVideoActivity.this.endTime = endTime;
            // With isMirror false, the cover views are left alone and only setMirrored(false,
            // shapeType) reaches the surface view.
            updateShapeOverlay(false, shapeType);
            // cut and crop the chosen range with ffmpeg
            exportClip(videoBean, shapeType);
        }
    };

    /**
     * Handles only the cancel button id: it posts a cancel string event on EventBus and finishes.
     * Any other id is ignored.
     */
    private VolumeControlListener controlViewListener = new VolumeControlListener() {
        @Override
        public void onClick(int viewId) {
            switch (viewId) {
                case R.id.editor_clip_cancel_btn:
                    EventBus.getDefault().post("EVENT_VIDEO_CLIP_CANCEL");
                    finish();
                    break;
            }
        }
    };

    /**
     * Launches this screen. The three extra keys must match the ones loadData reads back.
     */
    public static void start(Context context, String videoPath, int shapeType, long videoDuration) {
        Intent starter = new Intent(context, ClipVideoActivity.class);
        starter.putExtra("EXTRA_VIDEO_PATH", videoPath);
        starter.putExtra("EXTRA_VIDEO_SHAPE", shapeType);
        starter.putExtra("EXTRA_VIDEO_DURATION", videoDuration);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clip_video;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Every step uses the bound views. videoBean is created before the slide listener is set,
     * because onRangeChanged exports that bean.
     */
    @Override
    protected void loadData() {
        destroyed = false;

        String videoPath = getIntent().getStringExtra("EXTRA_VIDEO_PATH");
        // The path is normalized before any use, so the bean, the thumbnails and the export all
        // see the same string.
        videoPath = StringUtils.stripLeadingDoubleSlash(videoPath);
        shapeType = getIntent().getIntExtra("EXTRA_VIDEO_SHAPE", 0);
        videoDuration = getIntent().getLongExtra("EXTRA_VIDEO_DURATION", 3000L);

        LogUtil.logDebug("ClipVideoActivity", "duration==" + videoDuration);
        mSoloGLSufaceView.setVideoProgressListener(this);
        videoBean = createVideoBean(videoPath, videoDuration);
        applyShapeType(shapeType);

        mClipControlView.setOnSlideListener(slideListener);
        mClipControlView.setOnControlViewListener(controlViewListener);
        mShapeTouchLayout.setOnShapeScrollListener(new VideoShapeTouchView.ShapeScrollListener() {
            @Override
            public void onScroll(final float distanceX, final float distanceY) {
                // Forwards the scroll distances to setPosition, and skips them when the view field
                // has been cleared.
                if (mSoloGLSufaceView != null) {
                    mSoloGLSufaceView.setPosition(distanceX, distanceY);
                }
            }
        });
        setPlayButtonState(false);
    }

    @Override
    public void onProgress(int currentProgress) {
        // After onDestroy, a late progress event stops and releases the player instead of touching
        // the views.
        if (destroyed) {
            mSoloGLSufaceView.stopPlayback();
            mSoloGLSufaceView.release();
        } else {
            updateProgress(currentProgress);
        }
    }

    @OnClick({R.id.video_editor_back_img})
    public void clickBack() {
        this.finish();
    }

    @OnClick({R.id.video_editor_play_btn})
    public void clickPlayBtn() {
        // When playing, the button shows END and playback stops. Otherwise it shows START and
        // pausePlayback is called, which is skipped once destroyed.
        if (mSoloGLSufaceView.isPlaying()) {
            setPlayButtonState(true);
            mSoloGLSufaceView.stopPlayback();
        } else {
            setPlayButtonState(false);
            if (!destroyed) {
                mSoloGLSufaceView.pausePlayback();
            }
        }
    }

    @OnClick({R.id.video_editor_videoview})
    public void clickSurfaceView() {
        // Each tap toggles the play controls between VISIBLE and GONE.
        boolean isShowing = mPlayControlLayout.getVisibility() == View.VISIBLE;
        mPlayControlLayout.setVisibility(isShowing ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFirstFrame() {
        // The file's measured duration and the intent duration are passed to setRange together,
        // once per activity instance.
        if (!controlsInitialized) {
            mClipControlView.setRange(videoBean.videoDuration, videoDuration);
            controlsInitialized = true;
        }
        if (destroyed) {
            mSoloGLSufaceView.release();
        }
    }

    @Override
    public void onEnded() {
        // When playback ends, the same bean and its path are handed back to the surface view with
        // the bean's speed.
        mSoloGLSufaceView.setMediaPlayInfo(videoBean);
        mSoloGLSufaceView.setVideoPath(videoBean.videoFilePath, videoBean.speed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released here. Callbacks that arrive afterwards see destroyed and release again rather
        // than updating the UI.
        mSoloGLSufaceView.release();
        destroyed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fills the bean from the file: first the measured duration, then metadata and scale width,
     * which exportClip later copies. The progress bar maximum uses this measured duration, not the
     * intent extra.
     */
    private VideoBean createVideoBean(String videoPath, long duration) {
        VideoBean videoBean = new VideoBean();
        videoBean.videoFilePath = videoPath;
        videoBean.videoDuration = VideoUtils.getVideoDuration(videoBean.videoFilePath);
        VideoUtils.readVideoMetadata(videoBean);
        VideoUtils.updateScaleWidth(videoBean);

        mSoloGLSufaceView.setMediaPlayInfo(videoBean);

        loadThumbnails(videoBean);
        mProgressBar.setMax((int) videoBean.videoDuration);
        return videoBean;
    }

    private void applyShapeType(int shapeType) {
        updateShapeOverlay(true, shapeType);
        mSoloGLSufaceView.setAdjustSize(shapeType);
    }

    /**
     * Extraction runs only when the bean has no imagePath yet. The first extracted path becomes
     * imagePath, and each path is stored at clips[clipIndex], so clipIndex must lie within that
     * array.
     */
    private void loadThumbnails(final VideoBean videoBean) {
        if (videoBean.imagePath == null) {
            mClipControlView.thumbnailsLoaded = false;
            VideoUtils.extractClips(videoBean.videoFilePath, videoBean.videoDuration, new VideoUtils.ClipCallback() {
                @Override
                public void onClipExtracted(String path, int clipNum, int clipIndex) {
                    if (videoBean.imagePath == null) {
                        videoBean.imagePath = path;
                    }
                    videoBean.clips[clipIndex] = path;
                    // Thumbnails reach the control only while it is bound and the activity is not
                    // destroyed; the bean is filled either way.
                    if (mClipControlView != null && !destroyed) {
                        mClipControlView.loadThumbnails(path, clipIndex);
                    }
                }
            });
        }
    }

    private void exportClip(VideoBean videoBean, int shapeType) {
        // Runs before cropWidth, cropHeight and the crop distances are copied into the crop bean
        // below. The cut itself comes from the startTime and endTime fields.
        VideoCropper.computeCrop(videoBean, shapeType);

        FFmpegBean ffmpegBean = new FFmpegBean();
        ffmpegBean.inputVideoFile = videoBean.videoFilePath;
        ffmpegBean.scaleWidth = videoBean.scaleWidth;

        FFCutVideoBean cutVideoBean = new FFCutVideoBean();
        // With startTime 2500 ms and endTime 7300 ms, start becomes 2.5 and duration 4.8.
        cutVideoBean.start = startTime * 1.0f / 1000;
        cutVideoBean.duration = endTime * 1.0f / 1000 - startTime * 1.0f / 1000;
        ffmpegBean.cutVideo = cutVideoBean;

        FFCropVideoBean cropVideoBean = new FFCropVideoBean();
        cropVideoBean.outputWidth = videoBean.cropWidth;
        cropVideoBean.outputHeight = videoBean.cropHeight;
        cropVideoBean.distanceX = videoBean.cropDistanceX;
        cropVideoBean.distanceY = videoBean.cropDistanceY;
        ffmpegBean.cropVideo = cropVideoBean;

        // Each callback posts its view work through runOnUiThread, so views change on the main
        // thread whatever thread reports back.
        FFmpegTool.getInstance().executeCommand(ffmpegBean, new FFmpegTool.Callback() {
            @Override
            public void onStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Playback is stopped and the progress overlay is shown while the command
                        // runs.
                        if (mSoloGLSufaceView.isPlaying()) mSoloGLSufaceView.stopPlayback();
                        mProgressRel.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onProgress(int durationProgress) {

            }

            @Override
            public void onEnd(final String savePath) {
                ClipVideoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The overlay is hidden, the result is posted as a new VideoBean that
                        // carries only the output path, and the screen closes.
                        mProgressRel.setVisibility(View.GONE);
                        VideoBean videoBean = new VideoBean();
                        videoBean.videoFilePath = savePath;

                        EventBus.getDefault().post(videoBean);
                        ClipVideoActivity.this.finish();
                    }
                });
            }
        });
    }

    /**
     * true selects the END state and false selects START.
     */
    private void setPlayButtonState(boolean next) {
        mPlayBtn.setState(next ? MorphButton.MorphState.END : MorphButton.MorphState.START);
    }

    // shape 1 shows no covers, 2 covers top and bottom, 3 covers left and right
    private void updateShapeOverlay(boolean isMirror, int shapeType) {

        // Covers change only when isMirror is true. Shape 1 returns early here, so setMirrored is
        // never called for it on this path. Any other unlisted value, such as the default 0, keeps
        // the container visible and leaves the four covers as they were.
        if (isMirror) {
            if (shapeType == 1) {
                mShapeCoverRel.setVisibility(View.INVISIBLE);
                return;
            } else {
                mShapeCoverRel.setVisibility(View.VISIBLE);
            }
            if (shapeType == 2) {
                mTopCoverView.setVisibility(View.VISIBLE);
                mBottomCoverView.setVisibility(View.VISIBLE);
                mLeftCoverView.setVisibility(View.INVISIBLE);
                mRightCoverView.setVisibility(View.INVISIBLE);

            } else if (shapeType == 3) {
                mLeftCoverView.setVisibility(View.VISIBLE);
                mRightCoverView.setVisibility(View.VISIBLE);
                mTopCoverView.setVisibility(View.INVISIBLE);
                mBottomCoverView.setVisibility(View.INVISIBLE);

            }
        }
        mSoloGLSufaceView.setMirrored(isMirror, shapeType);
    }

    /**
     * Moves the bar to the position and shows it as minutes and seconds through TimeUtils.
     */
    private void updateProgress(int position) {
        mProgressBar.setProgress(position);
        mTimeText.setText(TimeUtils.formatMinuteSecond(position));
    }

}
