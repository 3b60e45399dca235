/*
 * Attaches MusicFragment's four annotated fields to views in the inflated layout and routes
 * volume-button taps to clickVolume. It uses ButterKnife's debouncing listener, which drops
 * repeated taps. unbind clears the fields and the click listener, and can run only once per
 * binding.
 */
package com.talvivia.android.solo.video.editor.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.widget.SoloTabView;

public class MusicFragment_ViewBinding implements Unbinder {
  private MusicFragment target;

  private View viewVolume;

  @UiThread
  public MusicFragment_ViewBinding(final MusicFragment target, View source) {
    this.target = target;

    View view;
    // A required view that is missing or of the wrong type makes the lookup throw, naming the
    // field in the message.
    view = Utils.findRequiredView(source, R.id.editor_content_volume_layout, "field 'mVolumeLayout' and method 'clickVolume'");
    target.mVolumeLayout = Utils.castView(view, R.id.editor_content_volume_layout, "field 'mVolumeLayout'", ImageView.class);
    viewVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickVolume();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.editor_filter_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SoloTabView.class);
    target.mHv = Utils.findRequiredViewAsType(source, R.id.hv, "field 'mHv'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicFragment target = this.target;
    // A second unbind throws, because the first one sets `target` to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVolumeLayout = null;
    target.mRecyclerView = null;
    target.mTabLayout = null;
    target.mHv = null;

    // Removing the listener drops the view's reference to the fragment.
    viewVolume.setOnClickListener(null);
    viewVolume = null;
  }
}
