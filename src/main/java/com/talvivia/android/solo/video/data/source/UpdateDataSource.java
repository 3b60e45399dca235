/*
 * Contract for an update check that reports update info to a callback.
 */
package com.talvivia.android.solo.video.data.source;

public interface UpdateDataSource {
  interface UpdateCallback {
    void onUpdate(AppUpdateInfo info);
  }

  void unsubscribe();

  void checkUpdate(UpdateCallback callback);
}
