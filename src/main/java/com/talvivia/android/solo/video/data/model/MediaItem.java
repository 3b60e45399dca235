package com.talvivia.android.solo.video.data.model;

import com.talvivia.android.solo.video.data.realm.ClipRecord;
import com.talvivia.android.solo.video.data.realm.TrackRecord;

public class MediaItem {
  public int type;
  public int state;
  public ClipRecord category;
  public TrackRecord source;

  /**
   * Types 1 and 3 are active, 2 and 4 paused; other types are neither.
   */
  public boolean isActive() {
    return type == 1 || type == 3;
  }

  public boolean isPaused() {
    return type == 2 || type == 4;
  }
}
