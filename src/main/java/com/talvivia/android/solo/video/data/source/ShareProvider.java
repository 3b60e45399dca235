package com.talvivia.android.solo.video.data.source;

import java.util.List;

public interface ShareProvider {

  /** Unsubscribe subscriptions. */
  void unsubscribe();

  /** Loads the available share targets and passes them to the callback. */
  void loadShareTargets(ShareTargetsCallback callback);

  /**
   * Receives the list of share targets built by loadShareTargets.
   */
  interface ShareTargetsCallback {
    void onShareTargets(List<ShareItem> shareItems);
  }
}
