package com.talvivia.android.solo.video.ffmpeg.bean;

public class FFAddPic2VideoBean {
  public String inputPicFile;
  public int x;
  public int y;
  /**
   * Seconds during which the picture shows; with end not after start it shows throughout.
   */
  public int start;
  public int end;

  public String filterComplexCommands() {
    String overlay = "overlay=" + x + ":" + y;
    if (end > start) {
      overlay += ":enable='between(t," + start + "," + end + ")'";
    }
    return overlay;
  }
}
