/*
 * Contract for a loader that hands a list of placeholder items to a callback.
 */
package com.talvivia.android.solo.video.data.source;

import java.util.List;

public interface ItemsLoader {

  void load(LoadCallback callback);

  interface LoadCallback {

    void onItemsLoaded(List<PlaceholderItem> items);
  }
}
