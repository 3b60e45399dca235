/*
 * Binds CreationFragment's grid and empty-state views from the layout. The constructor looks up
 * both required views by ID with a type check, and unbind clears them, throwing if it is called a
 * second time.
 */
package com.talvivia.android.solo.video.main.creation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvivia.android.solo.video.R;

public class CreationFragment_ViewBinding implements Unbinder {
  private CreationFragment target;

  @UiThread
  public CreationFragment_ViewBinding(CreationFragment target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.home_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.home_empty_layout, "field 'mEmptyLayout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreationFragment target = this.target;
    // The target field doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
    target.mEmptyLayout = null;
  }
}
