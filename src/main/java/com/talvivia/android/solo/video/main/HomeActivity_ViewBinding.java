/*
 * Wires HomeActivity to its layout: the constructor looks up each view by id, stores it in the
 * activity's fields and attaches click listeners that call the matching click methods. Views that
 * carry a listener are also kept here, so unbind can detach them. unbind nulls every field the
 * constructor filled and may run only once; a second call throws IllegalStateException.
 */
package com.talvivia.android.solo.video.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.widget.ScrollViewPager;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Held only so unbind can remove their click listeners.
   */
  private View viewCreation;
  private View viewSettings;
  private View viewAdd;
  private View viewCancel;
  private View viewCamera;
  private View viewVideo;

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.mHomeImageView = Utils.findRequiredViewAsType(source, R.id.home_creation_img, "field 'mHomeImageView'", ImageView.class);
    target.mHomePager = Utils.findRequiredViewAsType(source, R.id.home_content_layout, "field 'mHomePager'", ScrollViewPager.class);
    target.mSettingsImageView = Utils.findRequiredViewAsType(source, R.id.home_settings_img, "field 'mSettingsImageView'", ImageView.class);
    target.mVideoChooseLayout = Utils.findRequiredView(source, R.id.home_choose_layout, "field 'mVideoChooseLayout'");
    target.mChooseCancelView = Utils.findRequiredViewAsType(source, R.id.home_choose_cancel_img, "field 'mChooseCancelView'", ImageView.class);
    // One lookup serves both the field and the click method; castView then checks that the view is
    // a TextView.
    view = Utils.findRequiredView(source, R.id.home_video_txv, "field 'mVideoView' and method 'clickVideo'");
    target.mVideoView = Utils.castView(view, R.id.home_video_txv, "field 'mVideoView'", TextView.class);
    viewVideo = view;
    // DebouncingOnClickListener drops a click that arrives before it re-enables itself on the next
    // main-loop pass, so a quick double tap calls clickVideo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_camera_txv, "field 'mCameraView' and method 'clickCamera'");
    target.mCameraView = Utils.castView(view, R.id.home_camera_txv, "field 'mCameraView'", TextView.class);
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCamera();
      }
    });
    target.passBarRel = Utils.findRequiredViewAsType(source, R.id.home_passBarRel, "field 'passBarRel'", RelativeLayout.class);
    target.passText = Utils.findRequiredViewAsType(source, R.id.home_passText, "field 'passText'", TextView.class);
    // This container has no field; only its click method is bound.
    view = Utils.findRequiredView(source, R.id.home_creation_layout, "method 'clickCreation'");
    viewCreation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCreation();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_settings_layout, "method 'clickSettings'");
    viewSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_video_add_layout, "method 'clickAdd'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_choose_cancel_layout, "method 'clickCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so a repeated call hits the guard instead of
    // touching a released activity.
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeImageView = null;
    target.mHomePager = null;
    target.mSettingsImageView = null;
    target.mVideoChooseLayout = null;
    target.mChooseCancelView = null;
    target.mVideoView = null;
    target.mCameraView = null;
    target.passBarRel = null;
    target.passText = null;

    // Listeners are removed so these views no longer reach the activity after unbinding.
    viewVideo.setOnClickListener(null);
    viewVideo = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewCreation.setOnClickListener(null);
    viewCreation = null;
    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
