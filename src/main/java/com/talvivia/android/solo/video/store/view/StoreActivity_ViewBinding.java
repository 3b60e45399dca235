/*
 * Binds StoreActivity's views and click handlers to its layout, and undoes both on unbind. The
 * constructor assigns six view fields. Then, for each of four clickable ids, it finds the view,
 * sets a debouncing listener that calls the matching activity method, and keeps the view so its
 * listener can be removed later. unbind clears the fields and listeners once; a second call fails.
 */
package com.talvivia.android.solo.video.store.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvivia.android.solo.video.R;

public class StoreActivity_ViewBinding implements Unbinder {
  private StoreActivity target;

  /**
   * The clickable views are kept only so unbind can detach their listeners.
   */
  private View closeView;

  private View noNetworkBtnView;

  private View musicMoreView;

  private View themesMoreView;

  @UiThread public StoreActivity_ViewBinding(final StoreActivity target, View source) {
    this.target = target;

    View view;
    target.mStoreThemeRv = Utils.findRequiredViewAsType(source, R.id.store_theme_rv, "field 'mStoreThemeRv'", RecyclerView.class);
    target.mStoreMusicRv = Utils.findRequiredViewAsType(source, R.id.store_music_rv, "field 'mStoreMusicRv'", RecyclerView.class);
    target.mRootSuccess = Utils.findRequiredViewAsType(source, R.id.root_success, "field 'mRootSuccess'", RelativeLayout.class);
    target.mRootProgress = Utils.findRequiredViewAsType(source, R.id.root_progress, "field 'mRootProgress'", ProgressBar.class);
    target.mRootNoNetwork = Utils.findRequiredViewAsType(source, R.id.root_no_network, "field 'mRootNoNetwork'", LinearLayout.class);
    // The close view is both a field and a click target, so it is found once and then cast; the
    // message names both uses in case the lookup fails.
    view = Utils.findRequiredView(source, R.id.store_close, "field 'mClose' and method 'clickClose'");
    target.mClose = Utils.castView(view, R.id.store_close, "field 'mClose'", ImageView.class);
    closeView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap does not
    // call clickClose twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClose();
      }
    });
    // The retry button and both 'more' rows are only click targets, so they get no field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.store_no_network_btn, "method 'clickLoad'");
    noNetworkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLoad();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_music_more, "method 'clickMusicMore'");
    musicMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMusicMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_themes_more, "method 'clickThemesMore'");
    themesMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickThemesMore();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    StoreActivity target = this.target;
    // The target is checked on entry and cleared first, so a second unbind throws instead of
    // touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStoreThemeRv = null;
    target.mStoreMusicRv = null;
    target.mRootSuccess = null;
    target.mRootProgress = null;
    target.mRootNoNetwork = null;
    target.mClose = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // handlers.
    closeView.setOnClickListener(null);
    closeView = null;
    noNetworkBtnView.setOnClickListener(null);
    noNetworkBtnView = null;
    musicMoreView.setOnClickListener(null);
    musicMoreView = null;
    themesMoreView.setOnClickListener(null);
    themesMoreView = null;
  }
}
