package com.talvivia.android.solo.video.editor.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvivia.android.solo.video.R;

/**
 * Binds EditorSettingsFragment to its inflated layout. Every required view is found by id and cast
 * into the fragment's fields, and eight debounced click listeners are attached. The three
 * thumbnails call their own click methods, while reverse, delete, clip, retake and speed all call
 * onViewClicked with the clicked view, which the fragment dispatches on its id. unbind may run
 * only once; it nulls the fields and detaches every listener, so the listeners no longer hold the
 * fragment.
 */
public class EditorSettingsFragment_ViewBinding implements Unbinder {
  private EditorSettingsFragment target;

  /**
   * Each view that received a listener is kept here only so unbind can detach it.
   */
  private View video0ImageClick;

  private View video1ImageClick;

  private View video2ImageClick;

  private View reverseClick;

  private View deleteClick;

  private View clipClick;

  private View retakeClick;

  private View speedClick;

  @UiThread
  public EditorSettingsFragment_ViewBinding(final EditorSettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, with a message naming the field and method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.video0_image, "field 'video0_image' and method 'clickVideo0_image'");
    target.video0_image = Utils.castView(view, R.id.video0_image, "field 'video0_image'", ImageView.class);
    video0ImageClick = view;
    // The debounced listener ignores taps that arrive in quick succession after one it has just
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVideo0_image();
      }
    });
    view = Utils.findRequiredView(source, R.id.video1_image, "field 'video1_image' and method 'clickVideo1_image'");
    target.video1_image = Utils.castView(view, R.id.video1_image, "field 'video1_image'", ImageView.class);
    video1ImageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVideo1_image();
      }
    });
    view = Utils.findRequiredView(source, R.id.video2_image, "field 'video2_image' and method 'clickVideo2_image'");
    target.video2_image = Utils.castView(view, R.id.video2_image, "field 'video2_image'", ImageView.class);
    video2ImageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVideo2_image();
      }
    });
    // The row containers are what showVideoImages shows and hides; they carry no listeners.
    target.video0_linear = Utils.findRequiredViewAsType(source, R.id.video0_linear, "field 'video0_linear'", LinearLayout.class);
    target.video1_linear = Utils.findRequiredViewAsType(source, R.id.video1_linear, "field 'video1_linear'", LinearLayout.class);
    target.video2_linear = Utils.findRequiredViewAsType(source, R.id.video2_linear, "field 'video2_linear'", LinearLayout.class);
    // Selection markers are bound as plain View, since only their visibility is changed.
    target.video0_image_select = Utils.findRequiredView(source, R.id.video0_image_select, "field 'video0_image_select'");
    target.video1_image_select = Utils.findRequiredView(source, R.id.video1_image_select, "field 'video1_image_select'");
    target.video2_image_select = Utils.findRequiredView(source, R.id.video2_image_select, "field 'video2_image_select'");
    target.mVideoAddLinear = Utils.findRequiredViewAsType(source, R.id.video_add_linear, "field 'mVideoAddLinear'", LinearLayout.class);
    // Reverse is both a field, so its icon and colour can be restyled, and a click source.
    view = Utils.findRequiredView(source, R.id.editor_settings_reverse_txv, "field 'mEditorSettingsReverseTxv' and method 'onViewClicked'");
    target.mEditorSettingsReverseTxv = Utils.castView(view, R.id.editor_settings_reverse_txv, "field 'mEditorSettingsReverseTxv'", TextView.class);
    reverseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, whose id onViewClicked switches on.
        target.onViewClicked(p0);
      }
    });
    // Delete is also both a field, so it can be hidden and disabled, and a click source.
    view = Utils.findRequiredView(source, R.id.editor_settings_delete_txv, "field 'mEditorSettingsDeleteTxv' and method 'onViewClicked'");
    target.mEditorSettingsDeleteTxv = Utils.castView(view, R.id.editor_settings_delete_txv, "field 'mEditorSettingsDeleteTxv'", TextView.class);
    deleteClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Clip, retake and speed have no fields; they are bound only as click sources routed to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.editor_settings_clip_txv, "method 'onViewClicked'");
    clipClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editor_settings_retake_txv, "method 'onViewClicked'");
    retakeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editor_settings_speed_txv, "method 'onViewClicked'");
    speedClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditorSettingsFragment target = this.target;
    // A second unbind throws, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so the fragment no longer holds views from the destroyed
    // layout.
    target.video0_image = null;
    target.video1_image = null;
    target.video2_image = null;
    target.video0_linear = null;
    target.video1_linear = null;
    target.video2_linear = null;
    target.video0_image_select = null;
    target.video1_image_select = null;
    target.video2_image_select = null;
    target.mVideoAddLinear = null;
    target.mEditorSettingsReverseTxv = null;
    target.mEditorSettingsDeleteTxv = null;

    // Detaching each listener releases its anonymous class, which holds the fragment; then the
    // view reference itself is dropped.
    video0ImageClick.setOnClickListener(null);
    video0ImageClick = null;
    video1ImageClick.setOnClickListener(null);
    video1ImageClick = null;
    video2ImageClick.setOnClickListener(null);
    video2ImageClick = null;
    reverseClick.setOnClickListener(null);
    reverseClick = null;
    deleteClick.setOnClickListener(null);
    deleteClick = null;
    clipClick.setOnClickListener(null);
    clipClick = null;
    retakeClick.setOnClickListener(null);
    retakeClick = null;
    speedClick.setOnClickListener(null);
    speedClick = null;
  }
}
