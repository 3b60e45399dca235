package com.talvivia.android.solo.video.data.event;

/**
 * Network state event: whether the device is connected.
 */

public class NetWorkEvent {
  /**
   * Starts false, as Java does for boolean fields.
   */
  public boolean connected;
}
