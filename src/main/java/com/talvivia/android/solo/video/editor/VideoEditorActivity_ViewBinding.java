/*
 * Binds the views of the video editor layout to fields of VideoEditorActivity and routes taps on
 * three of those views to the activity, using ButterKnife's Unbinder contract. The constructor
 * looks up each id in the source view, casts it to the type declared here and stores it on the
 * target. It also hooks debouncing click listeners onto the play, save and back views and keeps
 * those three views privately. unbind is meant to be called once, after construction; it nulls
 * every field it set, detaches the listeners and clears the target, so a second call throws.
 */
package com.talvivia.android.solo.video.editor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.editor.view.VideoCanvasControlView;
import com.talvivia.android.solo.video.editor.view.VideoClipControlView;
import com.talvivia.android.solo.video.editor.view.VideoClipTouchView;
import com.talvivia.android.solo.video.editor.view.VideoSpeedControlView;
import com.talvivia.android.solo.video.editor.view.VideoThemeView;
import com.talvivia.android.solo.video.editor.view.VideoVolumeControlView;
import com.talvivia.android.solo.video.view.SoloGLSurfaceView;
import com.talvivia.android.solo.video.widget.ScrollViewPager;
import com.wnafee.vector.MorphButton;

public class VideoEditorActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as its guard against running
   * twice.
   */
  private VideoEditorActivity target;

  /**
   * Saved so unbind can remove the listener; it is the same view stored on the target as
   * mSaveText.
   */
  private View saveTextView;

  private View playBtnView;

  private View backView;

  /**
   * Precondition: source must contain every id used below with a compatible type. The quoted
   * description names the field or method in the exception raised when an id is absent or a cast
   * fails, so a bad layout fails here rather than later.
   */
  @UiThread
  public VideoEditorActivity_ViewBinding(final VideoEditorActivity target, View source) {
    this.target = target;

    // Scratch reference reused for the three clickable views, which each need their raw View for a
    // listener.
    View view;
    target.mSoloGLSufaceView = Utils.findRequiredViewAsType(source, R.id.video_editor_videoview, "field 'mSoloGLSufaceView'", SoloGLSurfaceView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.video_editor_tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.video_editor_viewpager, "field 'mViewPager'", ScrollViewPager.class);
    target.mVolumeControlView = Utils.findRequiredViewAsType(source, R.id.video_editor_volume_control_view, "field 'mVolumeControlView'", VideoVolumeControlView.class);
    target.mCanvasControlView = Utils.findRequiredViewAsType(source, R.id.video_editor_canvas_control_view, "field 'mCanvasControlView'", VideoCanvasControlView.class);
    target.mSpeedControlView = Utils.findRequiredViewAsType(source, R.id.video_editor_speed_control_view, "field 'mSpeedControlView'", VideoSpeedControlView.class);
    target.mClipControlView = Utils.findRequiredViewAsType(source, R.id.video_editor_clip_control_view, "field 'mClipControlView'", VideoClipControlView.class);
    target.mThemeView = Utils.findRequiredViewAsType(source, R.id.video_editor_theme_view, "field 'mThemeView'", VideoThemeView.class);
    // Looked up and cast in two steps because the uncast view is also kept for the listener and
    // for unbind.
    view = Utils.findRequiredView(source, R.id.video_editor_play_btn, "field 'mPlayBtn' and method 'clickPlayBtn'");
    target.mPlayBtn = Utils.castView(view, R.id.video_editor_play_btn, "field 'mPlayBtn'", MorphButton.class);
    playBtnView = view;
    // The listener suppresses clicks that arrive in quick succession, so a rapid double tap calls
    // clickPlayBtn once. The anonymous class captures target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPlayBtn();
      }
    });
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.video_editor_timeText, "field 'mTimeText'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.video_editor_progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mPlayControlLayout = Utils.findRequiredViewAsType(source, R.id.video_editor_control_layout, "field 'mPlayControlLayout'", RelativeLayout.class);
    target.mThemeContainer = Utils.findRequiredViewAsType(source, R.id.video_editor_theme_container, "field 'mThemeContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.video_editor_save_txv, "field 'mSaveText' and method 'clickSave'");
    target.mSaveText = Utils.castView(view, R.id.video_editor_save_txv, "field 'mSaveText'", FrameLayout.class);
    saveTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSave();
      }
    });
    target.mProgressRel = Utils.findRequiredViewAsType(source, R.id.video_editor_progressRel, "field 'mProgressRel'", RelativeLayout.class);
    target.mProgressText = Utils.findRequiredViewAsType(source, R.id.video_editor_progressText, "field 'mProgressText'", TextView.class);
    target.mClipTouchLayout = Utils.findRequiredViewAsType(source, R.id.video_editor_clip_container, "field 'mClipTouchLayout'", VideoClipTouchView.class);
    target.mShapeCoverRel = Utils.findRequiredViewAsType(source, R.id.video_editor_shape_coverRel, "field 'mShapeCoverRel'", RelativeLayout.class);
    // The four cover views are bound as plain View with no cast, so any view type in the layout is
    // accepted.
    target.mTopCoverView = Utils.findRequiredView(source, R.id.video_editor_shape_topCoverView, "field 'mTopCoverView'");
    target.mBottomCoverView = Utils.findRequiredView(source, R.id.video_editor_shape_bottomCoverView, "field 'mBottomCoverView'");
    target.mLeftCoverView = Utils.findRequiredView(source, R.id.video_editor_shape_leftCoverView, "field 'mLeftCoverView'");
    target.mRightCoverView = Utils.findRequiredView(source, R.id.video_editor_shape_rightCoverView, "field 'mRightCoverView'");
    // The back view has no field on the activity, only a click method, so backView is its only
    // reference here.
    view = Utils.findRequiredView(source, R.id.video_editor_back_img, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoEditorActivity target = this.target;
    // A second unbind, or one after the target was cleared, fails fast instead of touching fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled through the local copy, so the guard holds even if a
    // later step throws.
    this.target = null;

    target.mSoloGLSufaceView = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mVolumeControlView = null;
    target.mCanvasControlView = null;
    target.mSpeedControlView = null;
    target.mClipControlView = null;
    target.mThemeView = null;
    target.mPlayBtn = null;
    target.mTimeText = null;
    target.mProgressBar = null;
    target.mPlayControlLayout = null;
    target.mThemeContainer = null;
    target.mSaveText = null;
    target.mProgressRel = null;
    target.mProgressText = null;
    target.mClipTouchLayout = null;
    target.mShapeCoverRel = null;
    target.mTopCoverView = null;
    target.mBottomCoverView = null;
    target.mLeftCoverView = null;
    target.mRightCoverView = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer hold the activity. These fields are non-null only if the constructor finished.
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    saveTextView.setOnClickListener(null);
    saveTextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
