package com.talvivia.android.solo.video.data.model;

import com.talvivia.android.solo.video.data.realm.ClipRecord;
import com.talvivia.android.solo.video.data.realm.TrackRecord;

public class MediaItem {
  public int type;
  public int typeId;
  public ClipRecord theme;
  public TrackRecord music;

  /**
   * Types 1 and 3 carry a theme, 2 and 4 a track; other types neither.
   */
  public boolean isThemeEvent() {
    return type == 1 || type == 3;
  }

  public boolean isMusicEvent() {
    return type == 2 || type == 4;
  }
}
