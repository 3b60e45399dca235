/*
 * Binds the views of the music detail screen into fields of a MusicInfoActivity and later clears
 * them. The constructor looks up each id in the given root view and casts it to that field's type;
 * unbind nulls the same fields so the activity no longer holds its views. The constructor runs
 * first, and unbind may succeed only once.
 */
package com.talvivia.android.solo.video.store.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvivia.android.solo.video.R;

public class MusicInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; unbind uses its null state to detect a second call.
   */
  private MusicInfoActivity target;

  @UiThread public MusicInfoActivity_ViewBinding(MusicInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the given
    // class; the quoted string names the field in that error.
    target.mStoreGetTitle = Utils.findRequiredViewAsType(source, R.id.store_get_title, "field 'mStoreGetTitle'", TextView.class);
    target.mStoreGetRecommend = Utils.findRequiredViewAsType(source, R.id.store_get_recommend, "field 'mStoreGetRecommend'", TextView.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.store_image_close, "field 'mClose'", ImageView.class);
    target.mMusicBG = Utils.findRequiredViewAsType(source, R.id.store_music_bg, "field 'mMusicBG'", ImageView.class);
    target.mStoreMusicStatusImage = Utils.findRequiredViewAsType(source, R.id.store_music_status_image, "field 'mStoreMusicStatusImage'", ImageView.class);
    target.mStoreMusicName = Utils.findRequiredViewAsType(source, R.id.store_music_name, "field 'mStoreMusicName'", TextView.class);
    target.mStoreMusicAuthor = Utils.findRequiredViewAsType(source, R.id.store_music_author, "field 'mStoreMusicAuthor'", TextView.class);
    target.mStoreMusicTime = Utils.findRequiredViewAsType(source, R.id.store_music_time, "field 'mStoreMusicTime'", TextView.class);
    target.mStoreMusicListRv = Utils.findRequiredViewAsType(source, R.id.store_music_list_rv, "field 'mStoreMusicListRv'", RecyclerView.class);
    target.mStoreMusicButton = Utils.findRequiredViewAsType(source, R.id.store_music_button, "field 'mStoreMusicButton'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    MusicInfoActivity target = this.target;
    // A second unbind finds the target already cleared and fails here rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStoreGetTitle = null;
    target.mStoreGetRecommend = null;
    target.mClose = null;
    target.mMusicBG = null;
    target.mStoreMusicStatusImage = null;
    target.mStoreMusicName = null;
    target.mStoreMusicAuthor = null;
    target.mStoreMusicTime = null;
    target.mStoreMusicListRv = null;
    target.mStoreMusicButton = null;
  }
}
