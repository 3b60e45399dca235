/*
 * Binds VideoDetailActivity's view fields and click handlers to the inflated layout in
 * ButterKnife's form. The constructor looks up each required view by ID and assigns the typed
 * fields. For five clickable views it installs a DebouncingOnClickListener that calls the matching
 * activity method, and it keeps those views in fields so unbind can detach the listeners. unbind
 * nulls every bound field and listener and may run only once.
 */
package com.talvivia.android.solo.video.main.creation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.view.IGLSufaceView;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  private VideoDetailActivity target;

  /**
   * Each of these view fields is held only so that unbind can remove the listener set on it.
   */
  private View videoViewTouch;

  private View playFrameClick;

  private View closeClick;

  private View shareClick;

  private View deleteClick;

  @UiThread
  public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, final View source) {
    this.target = target;

    View view;
    // The description names the field and method that need this view; Utils uses it in the error
    // thrown when the ID is missing from the layout.
    view = Utils.findRequiredView(source, R.id.video_detail_videoview, "field 'mIGLSufaceView' and method 'clickVideo'");
    // The same view is both the playback surface field and the click target for clickVideo.
    target.mIGLSufaceView = Utils.castView(view, R.id.video_detail_videoview, "field 'mIGLSufaceView'", IGLSufaceView.class);
    videoViewTouch = view;
    // Routes taps on the video surface to clickVideo through ButterKnife's debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVideo();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.video_detail_title_txv, "field 'mTitle'", TextView.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.video_detail_time_txv, "field 'mTimeText'", TextView.class);
    target.mMusicText = Utils.findRequiredViewAsType(source, R.id.video_detail_music_txv, "field 'mMusicText'", TextView.class);
    target.mThemeText = Utils.findRequiredViewAsType(source, R.id.video_detail_theme_txv, "field 'mThemeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_detail_play_frame, "field 'mPlayFrame' and method 'play'");
    target.mPlayFrame = Utils.castView(view, R.id.video_detail_play_frame, "field 'mPlayFrame'", FrameLayout.class);
    playFrameClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.video_detail_play_btn, "field 'mPlayBtn'", ImageView.class);
    target.mControlLayout = Utils.findRequiredViewAsType(source, R.id.video_editor_video_control_view, "field 'mControlLayout'", RelativeLayout.class);
    target.mProgressText = Utils.findRequiredViewAsType(source, R.id.video_detail_progress_txv, "field 'mProgressText'", TextView.class);
    target.mDurationText = Utils.findRequiredViewAsType(source, R.id.video_detail_duration_txv, "field 'mDurationText'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.video_detail_progressbar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.video_detail_close_img, "field 'mCloseImage' and method 'clickClose'");
    target.mCloseImage = Utils.castView(view, R.id.video_detail_close_img, "field 'mCloseImage'", ImageView.class);
    closeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
    // Share and delete have no field in the activity, so these views are looked up only to attach
    // their click listeners.
    view = Utils.findRequiredView(source, R.id.video_detail_share_txv, "method 'clickShare'");
    shareClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_detail_delete_txv, "method 'clickDelete'");
    deleteClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's fields so they stop pointing at the released views.
    target.mIGLSufaceView = null;
    target.mTitle = null;
    target.mTimeText = null;
    target.mMusicText = null;
    target.mThemeText = null;
    target.mPlayFrame = null;
    target.mPlayBtn = null;
    target.mControlLayout = null;
    target.mProgressText = null;
    target.mDurationText = null;
    target.mProgressBar = null;
    target.mCloseImage = null;

    // Clearing the listeners on the kept views stops them from calling into the activity.
    videoViewTouch.setOnClickListener(null);
    videoViewTouch = null;
    playFrameClick.setOnClickListener(null);
    playFrameClick = null;
    closeClick.setOnClickListener(null);
    closeClick = null;
    shareClick.setOnClickListener(null);
    shareClick = null;
    deleteClick.setOnClickListener(null);
    deleteClick = null;
  }
}
