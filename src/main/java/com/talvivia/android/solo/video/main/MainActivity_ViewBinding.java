/*
 * Wires MainActivity to its layout: the constructor finds each view by id, fills the four fields
 * and attaches click listeners for the settings image and the video and camera buttons. unbind
 * clears the fields and the listeners, and throws IllegalStateException if called a second time.
 */
package com.talvivia.android.solo.video.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvivia.android.solo.video.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewVideo;
  private View viewCamera;
  private View viewSettings;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.passBarRel = Utils.findRequiredViewAsType(source, R.id.main_passBarRel, "field 'passBarRel'", RelativeLayout.class);
    target.passText = Utils.findRequiredViewAsType(source, R.id.main_passText, "field 'passText'", TextView.class);
    // The settings image is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.main_settings_img, "field 'mSettingsView' and method 'clicksettings'");
    target.mSettingsView = Utils.castView(view, R.id.main_settings_img, "field 'mSettingsView'", ImageView.class);
    viewSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicksettings();
      }
    });
    target.mSourceLayout = Utils.findRequiredViewAsType(source, R.id.main_video_source_layout, "field 'mSourceLayout'", LinearLayout.class);
    // The video and camera buttons bind only their click methods; they are kept here solely so
    // unbind can detach them.
    view = Utils.findRequiredView(source, R.id.main_video_txv, "method 'clickVideo'");
    viewVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_camera_txv, "method 'clickCamera'");
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCamera();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is nulled first, so a repeated call trips the guard before any field is touched.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passBarRel = null;
    target.passText = null;
    target.mSettingsView = null;
    target.mSourceLayout = null;

    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewVideo.setOnClickListener(null);
    viewVideo = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;
  }
}
