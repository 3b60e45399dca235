/*
 * Plays one saved video passed in the launching intent, shows its title, time, music and theme,
 * and offers share, delete and close. loadData reads the bean, builds a SharePlatformsProvider and
 * a VideoDetailPresenter, which fills videoDetails with share targets through showVideos, then
 * starts playback 50 ms later. play() toggles playback, and the playback surface reports progress
 * and completion back through the listener methods. A handler hides the control bar 1500 ms after
 * play or a tap, with message 0 to hide it and 1 to show it.
 */
package com.talvivia.android.solo.video.main.creation;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.base.BaseActivity;
import com.talvivia.android.solo.video.data.source.ShareItem;
import com.talvivia.android.solo.video.data.source.SharePlatformsProvider;
import com.talvivia.android.solo.video.data.bean.HisteryBean;
import com.talvivia.android.solo.video.util.EventTracker;
import com.talvivia.android.solo.video.util.ServiceProvider;
import com.talvivia.android.solo.video.util.function.DialogUtils;
import com.talvivia.android.solo.video.util.function.LogUtil;
import com.talvivia.android.solo.video.util.function.StringUtils;
import com.talvivia.android.solo.video.util.function.TimeUtils;
import com.talvivia.android.solo.video.view.IGLSufaceView;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailActivity extends BaseActivity implements VideoDetailContract.View, IGLSufaceView.VideoProgressListener {
    @BindView(R.id.video_detail_videoview)
    IGLSufaceView mIGLSufaceView;
    @BindView(R.id.video_detail_title_txv)
    TextView mTitle;
    @BindView(R.id.video_detail_time_txv)
    TextView mTimeText;
    @BindView(R.id.video_detail_music_txv)
    TextView mMusicText;
    @BindView(R.id.video_detail_theme_txv)
    TextView mThemeText;
    @BindView(R.id.video_detail_play_frame)
    FrameLayout mPlayFrame;
    @BindView(R.id.video_detail_play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.video_editor_video_control_view)
    RelativeLayout mControlLayout;
    @BindView(R.id.video_detail_progress_txv)
    TextView mProgressText;
    @BindView(R.id.video_detail_duration_txv)
    TextView mDurationText;
    @BindView(R.id.video_detail_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.video_detail_close_img)
    ImageView mCloseImage;

    /**
     * The video being shown. It is set in loadData, and the click, playback and share handlers
     * read it.
     */
    private HisteryBean histery;
    private CallbackManager callbackManager;

    private VideoDetailContract.Presenter presenter;
    /**
     * Share targets. This list stays empty until the presenter's load delivers them through
     * showVideos.
     */
    private List<ShareItem> videoDetails;
    private SharePlatformsProvider videoModel;

    private void updatePlayButton(boolean isPlaying) {
        // Shows the pause icon while playing and the play icon otherwise.
        if (isPlaying) {
            mPlayBtn.setImageResource(R.mipmap.video_pause);
        } else {
            mPlayBtn.setImageResource(R.mipmap.video_play);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {
        mIGLSufaceView.setVideoProgressListener(this);
        callbackManager = CallbackManager.Factory.create();
        // Uses the same extra key as CreationFragment.
        histery = (HisteryBean) getIntent().getSerializableExtra("extra_histerybean");
        LogUtil.logWarn("filepath", "mBean.videoPath == " + histery.videoPath);
        mTitle.setText(StringUtils.toUpperSingleLine(histery.name));
        mTimeText.setText(histery.time);
        // Music and theme labels are hidden rather than left blank when their value is null or
        // empty.
        if (histery.musicName != null && histery.musicName.length() != 0) {
            mMusicText.setText(histery.musicName);
        } else {
            mMusicText.setVisibility(View.GONE);
        }
        if (histery.themeName != null && histery.themeName.length() != 0) {
            mThemeText.setText(histery.themeName);
        } else {
            mThemeText.setVisibility(View.GONE);
        }
        videoDetails = new ArrayList<>();
        videoModel = new SharePlatformsProvider(ServiceProvider.getDefaultService());
        // The constructor calls setPresenter, which calls start at once, so loading share
        // targets starts here.
        new VideoDetailPresenter(this, videoModel);
        // Playback starts through the same toggle the play frame uses; nothing is playing yet, so
        // play() takes the start branch.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                play();
            }
        }, 50);

    }

    @OnClick(R.id.video_detail_close_img)
    public void clickClose() {
        finish();
    }

    @OnClick(R.id.video_detail_delete_txv)
    public void clickDelete() {
        EventTracker.trackEvent("点击行为", "详情页删除");
        // Nothing is deleted here: on confirm, the bean goes back to the caller with result code
        // 105.
        DialogUtils.showOptionDialog(this, R.string.common_delete, R.string.common_no, R.string.common_yes, new DialogUtils.DialogCallback() {
            @Override
            public void onConfirm() {
                Intent mIntent = new Intent();
                mIntent.putExtra("extra_histerybean", (Parcelable) histery);
                VideoDetailActivity.this.setResult(105, mIntent);
                finish();
            }
        });
    }

    @OnClick(R.id.video_detail_share_txv)
    public void clickShare() {
        // packageName carries the video's display name and url its file path; the share dialog
        // gets these together with the current share targets.
        final ShareItem item = new ShareItem();
        item.packageName = histery.name;
        item.url = histery.videoPath;

        DialogUtils.showShareDialog(this, callbackManager, videoDetails, item);
        EventTracker.trackEvent("点击行为", "详情页分享");
    }

    @OnClick(R.id.video_detail_videoview)
    public void clickVideo() {
        // A tap while the controls are hidden shows them and restarts the 1500 ms hide timer,
        // first removing any pending hide so it cannot cut the new one short. A tap while they are
        // shown hides them at once.
        if (mControlLayout.getVisibility() == View.GONE) {
            handler.sendEmptyMessage(1);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1500);
        } else {
            mControlLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Facebook CallbackManager that was handed to the share dialog, so
        // a share through Facebook can complete.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the playback surface and cancels the share-target load.
        mIGLSufaceView.release();
        videoModel.unsubscribe();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes without setting a result, so the caller sees no delete.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {
        // 0 hides the control bar and 1 shows it; other codes are ignored.
        switch (msg.what) {
            case 0:
                mControlLayout.setVisibility(View.GONE);
                break;
            case 1:
                mControlLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // play() toggles, so calling it while playing pauses; it also records a play event.
        if (mIGLSufaceView.isPlaying()) {
            play();
            updatePlayButton(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Controls are shown on every resume and no hide is scheduled here, so they stay until a
        // tap or play.
        handler.sendEmptyMessage(1);
    }

    @OnClick(R.id.video_detail_play_frame)
    public void play() {
        EventTracker.trackEvent("点击行为", "播放");
        // When playing, pauses. Otherwise plays histery.videoPath, sizes the progress bar to
        // duration, shows the duration text, and schedules the controls to hide after 1500 ms.
        if (mIGLSufaceView.isPlaying()) {
            mIGLSufaceView.pause();
            updatePlayButton(false);
        } else {
            mIGLSufaceView.play(histery.videoPath);
            mProgressBar.setMax(mIGLSufaceView.duration);
            mDurationText.setText(TimeUtils.formatMinuteSecond(mIGLSufaceView.duration));
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1500);
            updatePlayButton(true);
        }
    }

    @Override
    public void setPresenter(VideoDetailContract.Presenter presenter) {
        this.presenter = presenter;
        this.presenter.start();
    }

    @Override
    public void showVideos(List<ShareItem> list) {
        // Refills the existing list in place rather than replacing it.
        if (videoDetails == null) {
            videoDetails = new ArrayList<>();
        }
        videoDetails.clear();
        videoDetails.addAll(list);
    }

    @Override
    public void onProgress(int progress) {
        // progress is in the same units as duration, since play() set the bar's maximum to
        // duration.
        mProgressBar.setProgress(progress);
        mProgressText.setText(TimeUtils.formatMinuteSecond(progress));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Fills the bar to the end, resets the button to play, and shows the controls so the video
        // can be replayed.
        mProgressBar.setProgress(mIGLSufaceView.duration);
        mProgressText.setText(TimeUtils.formatMinuteSecond(mIGLSufaceView.duration));
        updatePlayButton(false);
        handler.sendEmptyMessage(1);
    }
}
