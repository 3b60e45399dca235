/*
 * Connects PreviewFragment to its inflated layout. Each required view is found by id and cast into
 * the fragment's fields, and debounced click listeners make a tap on the video call clickVideo and
 * a tap on the play frame call play. unbind undoes this once, nulling the fields and detaching
 * both listeners; a second call throws.
 */
package com.talvivia.android.solo.video.editor.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.view.IGLSufaceView;

public class PreviewFragment_ViewBinding implements Unbinder {
  private PreviewFragment target;

  /**
   * The two clicked views are kept only so unbind can remove their listeners.
   */
  private View videoViewClick;

  private View playFrameClick;

  @UiThread
  public PreviewFragment_ViewBinding(final PreviewFragment target, View source) {
    this.target = target;

    View view;
    // The video view is looked up once and used both as the field and as the click source;
    // findRequiredView throws if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.fragment_preview_videoview, "field 'mIGLSufaceView' and method 'clickVideo'");
    target.mIGLSufaceView = Utils.castView(view, R.id.fragment_preview_videoview, "field 'mIGLSufaceView'", IGLSufaceView.class);
    videoViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVideo();
      }
    });
    target.mControlLayout = Utils.findRequiredViewAsType(source, R.id.fragment_preview_control_view, "field 'mControlLayout'", RelativeLayout.class);
    target.mProgressText = Utils.findRequiredViewAsType(source, R.id.fragment_preview_progress_txv, "field 'mProgressText'", TextView.class);
    target.mDurationText = Utils.findRequiredViewAsType(source, R.id.fragment_preview_duration_txv, "field 'mDurationText'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_previewfragment_preview_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.fragment_preview_play_btn, "field 'mPlayBtn'", ImageView.class);
    // The play frame has no field, only a click listener.
    view = Utils.findRequiredView(source, R.id.fragment_preview_framePlay, "method 'play'");
    playFrameClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails the check above.
    this.target = null;

    target.mIGLSufaceView = null;
    target.mControlLayout = null;
    target.mProgressText = null;
    target.mDurationText = null;
    target.mProgressBar = null;
    target.mPlayBtn = null;

    videoViewClick.setOnClickListener(null);
    videoViewClick = null;
    playFrameClick.setOnClickListener(null);
    playFrameClick = null;
  }
}
