/*
 * Plain holder for one video's title, path, duration and size.
 */
package com.talvivia.android.solo.video.data.model;

public class VideoInfo {
  public String title;
  public String path;
  public int duration;
  public int size;
}
