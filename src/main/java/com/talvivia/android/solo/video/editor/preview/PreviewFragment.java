/*
 * Plays one video on a GL surface view and keeps a progress bar, elapsed and total time text and a
 * play/pause icon in step with it. The video string passed to newInstance is read back from the
 * arguments in initViews, which also registers the fragment for progress and surface callbacks.
 * Once the surface is ready, a handler message calls play(), which switches between pause and
 * start. The same handler hides or shows the controls, and each start, or tap on hidden controls,
 * schedules a hide 1500 ms later.
 */
package com.talvivia.android.solo.video.editor.preview;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.base.BaseFragment;
import com.talvivia.android.solo.video.editor.VideoSaveActivity;
import com.talvivia.android.solo.video.util.function.LogUtil;
import com.talvivia.android.solo.video.util.function.TimeUtils;
import com.talvivia.android.solo.video.util.function.VideoRenderer;
import com.talvivia.android.solo.video.view.IGLSufaceView;

public class PreviewFragment extends BaseFragment implements VideoRenderer.OnSurfaceReadyListener,
        IGLSufaceView.VideoProgressListener {
    @BindView(R.id.fragment_preview_videoview)
    IGLSufaceView mIGLSufaceView;
    @BindView(R.id.fragment_preview_control_view)
    RelativeLayout mControlLayout;
    @BindView(R.id.fragment_preview_progress_txv)
    TextView mProgressText;
    @BindView(R.id.fragment_preview_duration_txv)
    TextView mDurationText;
    @BindView(R.id.fragment_previewfragment_preview_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.fragment_preview_play_btn)
    ImageView mPlayBtn;
    /**
     * String read from the arguments in initViews and handed unchanged to mIGLSufaceView.play.
     */
    private String mHistoryBean;
    /**
     * Created without a Looper argument, so it uses the looper of the thread that builds the
     * fragment. Message 0 hides the controls, 1 shows them and 2 toggles playback, so callbacks
     * and delayed hides all go through one queue.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    setControlsVisible(false);
                    break;
                case 1:
                    setControlsVisible(true);
                    break;
                case 2:
                    play();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The key must match the one read in initViews, or mHistoryBean stays null.
     */
    public static PreviewFragment newInstance(String historyBean) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle args = new Bundle();
        args.putString("arg_histery_bean", historyBean);
        fragment.setArguments(args);
        return fragment;
    }

    private void updatePlayButton(boolean play) {
        mPlayBtn.setImageResource(play ? R.mipmap.video_pause : R.mipmap.video_play);
    }

    /**
     * Also shows or hides the host activity's close button; the host must be a VideoSaveActivity,
     * or the cast throws.
     */
    private void setControlsVisible(boolean visible) {
        VideoSaveActivity activity = (VideoSaveActivity) getActivity();
        if (activity != null) {
            activity.setCloseVisible(visible);
        }

        // mControlLayout is null-checked because a delayed hide message can still arrive after the
        // binding has cleared the view fields.
        if (visible) {
            if (mControlLayout != null) {
                mControlLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (mControlLayout != null) {
                mControlLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        LogUtil.logDebug("ceshi", "getContentViewID");
        return R.layout.fragment_preview;
    }

    @Override
    public void onProgress(int progress) {
        // progress is used both as the bar value and as the displayed time, so it shares units
        // with duration, which play() sets as the bar maximum.
        mProgressBar.setProgress(progress);
        mProgressText.setText(TimeUtils.formatMinuteSecond(progress));
    }

    @Override
    public void onCompletion(MediaPlayer mMediaPlayer) {
        // Filling the bar to duration shows it complete even if the last reported progress was
        // below it.
        mProgressBar.setProgress(mIGLSufaceView.duration);
        mProgressText.setText(TimeUtils.formatMinuteSecond(mIGLSufaceView.duration));
        updatePlayButton(false);

        // Showing the controls goes through the handler, so the view change runs on the handler's
        // thread whatever thread delivered the callback.
        mHandler.sendEmptyMessage(1);
    }

    @Override
    protected void initViews(View view) {
        if (getArguments() != null) {
            mHistoryBean = getArguments().getString("arg_histery_bean");
        }
        LogUtil.logDebug("ceshi", "initViewsAndData");
        // Both listeners are set here because onSurfaceReady is what starts playback.
        mIGLSufaceView.setVideoProgressListener(this);
        mIGLSufaceView.setSurfaceCreatedListener(this);
    }

    public void releaseVideo() {
        if (mIGLSufaceView != null) {
            mIGLSufaceView.release();
        }
    }

    @Override
    public void onSurfaceReady() {
        // Playback starts through message 2 rather than directly, so play() runs on the handler's
        // thread.
        mHandler.sendEmptyMessage(2);
    }

    @OnClick(R.id.fragment_preview_videoview)
    public void clickVideo() {
        // When the controls are hidden, this shows them and restarts the 1500 ms hide timer by
        // first dropping any pending hide; when they are visible, it hides them at once.
        if (mControlLayout.getVisibility() == View.GONE) {
            mHandler.sendEmptyMessage(1);
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 1500);
        } else {
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mIGLSufaceView != null) {
            mIGLSufaceView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // play() toggles, so calling it while playing pauses the video.
        if (mIGLSufaceView.isPlaying()) {
            play();
            updatePlayButton(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Controls are shown on each resume; no new hide is scheduled here.
        mHandler.sendEmptyMessage(1);
    }

    @OnClick(R.id.fragment_preview_framePlay)
    public void play() {
        if (mIGLSufaceView != null) {
            if (mIGLSufaceView.isPlaying()) {
                mIGLSufaceView.pause();
                updatePlayButton(false);
            } else {
                mIGLSufaceView.play(mHistoryBean);
                // The bar maximum and the total time are read from duration after play returns.
                mProgressBar.setMax(mIGLSufaceView.duration);
                mDurationText.setText(TimeUtils.formatMinuteSecond(mIGLSufaceView.duration));

                // Any earlier hide is cancelled, and a new one is posted 3 * 500 = 1500 ms out,
                // the same delay clickVideo uses.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 3 * 500);

                updatePlayButton(true);
            }
        }
    }

}
