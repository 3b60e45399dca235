package com.talvivia.android.solo.video.data.model;

/**
 * Class for handling/checking enabled flag.
 */

public class EnabledFlag {
  /**
   * Starts false, as Java does for boolean fields.
   */
  public boolean enabled;
}
