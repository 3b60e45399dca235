/*
 * Finds the fragment's recycler view and tab view by id when constructed and clears them again in
 * unbind. findRequiredViewAsType throws if either view is missing or has the wrong type.
 */
package com.talvivia.android.solo.video.editor.theme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.widget.SoloTabView;

public class ThemeFragment_ViewBinding implements Unbinder {
  private ThemeFragment fragment;

  @UiThread
  public ThemeFragment_ViewBinding(ThemeFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.editor_filter_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    fragment.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SoloTabView.class);
  }

  @Override
  @CallSuper public void unbind() {
    ThemeFragment target = this.fragment;
    // The fragment reference is nulled on the first unbind, so a second call throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.mRecyclerView = null;
    target.mTabLayout = null;
  }
}
