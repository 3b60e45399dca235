/*
 * Connects EditThemeTextFragment to its layout. The constructor finds the three timing tabs,
 * stores them in the fragment's TextView fields and sends their clicks to onViewClicked. It also
 * wires the cancel and save views to clickCancel and clickSave. Each clickable view is kept here
 * so unbind can detach its listener, and every lookup is required, so a missing id or a wrong view
 * type makes construction fail.
 */
package com.talvivia.android.solo.video.editor.theme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvivia.android.solo.video.R;

public class EditThemeTextFragment_ViewBinding implements Unbinder {
  private EditThemeTextFragment target;

  private View viewTimeTitle;

  private View viewTimeTail;

  private View viewTimeLasting;

  private View viewCancel;

  private View viewSave;

  @UiThread
  public EditThemeTextFragment_ViewBinding(final EditThemeTextFragment target, View source) {
    this.target = target;

    View view;
    // Each tab is both a field and a click target, so it is looked up once and then cast to
    // TextView; the description string names both uses for the failure message.
    view = Utils.findRequiredView(source, R.id.tv_time_title, "field 'mTvTimeTitle' and method 'onViewClicked'");
    target.mTvTimeTitle = Utils.castView(view, R.id.tv_time_title, "field 'mTvTimeTitle'", TextView.class);
    viewTimeTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view so onViewClicked can tell the three tabs apart by id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_tail, "field 'mTvTimeTail' and method 'onViewClicked'");
    target.mTvTimeTail = Utils.castView(view, R.id.tv_time_tail, "field 'mTvTimeTail'", TextView.class);
    viewTimeTail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_lasting, "field 'mTvTimeLasting' and method 'onViewClicked'");
    target.mTvTimeLasting = Utils.castView(view, R.id.tv_time_lasting, "field 'mTvTimeLasting'", TextView.class);
    viewTimeLasting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Cancel and save are only click targets, not fields, so they need no cast.
    view = Utils.findRequiredView(source, R.id.edit_text_cancel, "method 'clickCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_text_save, "method 'clickSave'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditThemeTextFragment target = this.target;
    // This guard makes unbind single-use: a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTimeTitle = null;
    target.mTvTimeTail = null;
    target.mTvTimeLasting = null;

    // The listeners are removed so these views no longer hold a reference to the fragment after
    // unbinding.
    viewTimeTitle.setOnClickListener(null);
    viewTimeTitle = null;
    viewTimeTail.setOnClickListener(null);
    viewTimeTail = null;
    viewTimeLasting.setOnClickListener(null);
    viewTimeLasting = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
