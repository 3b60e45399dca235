package com.talvivia.android.solo.video.data.model;

/**
 * Class for handling/checking visible flag.
 */

public class VisibleFlag {
  /**
   * Starts false, as Java does for boolean fields.
   */
  public boolean visible;
}
