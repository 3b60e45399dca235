/*
 * Connects EditThemeTextActivity to its layout. The constructor looks up the root view and the
 * text field by id, failing if either is missing or has the wrong type, and routes clicks on the
 * clear image to clickClear. unbind undoes all of this and may run only once.
 */
package com.talvivia.android.solo.video.editor.theme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvivia.android.solo.video.R;

public class EditThemeTextActivity_ViewBinding implements Unbinder {
  private EditThemeTextActivity target;

  private View viewClearImg;

  @UiThread
  public EditThemeTextActivity_ViewBinding(final EditThemeTextActivity target, View source) {
    this.target = target;

    View view;
    target.mTopRootView = Utils.findRequiredViewAsType(source, R.id.top_root_view, "field 'mTopRootView'", RelativeLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.theme_edit_text_edittext, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.theme_edit_text_clear_img, "method 'clickClear'");
    viewClearImg = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // quick repeated taps clear the field once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditThemeTextActivity target = this.target;
    // A second unbind call fails here instead of touching view fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopRootView = null;
    target.mEditText = null;

    viewClearImg.setOnClickListener(null);
    viewClearImg = null;
  }
}
