package com.talvivia.android.solo.video.data.model;

/**
 * Network state event: whether the device is connected.
 */

public class VisibleFlag {
  /**
   * Starts false, as Java does for boolean fields.
   */
  public boolean connected;
}
