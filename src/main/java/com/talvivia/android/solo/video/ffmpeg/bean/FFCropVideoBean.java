/*
 * Emits an ffmpeg crop filter of outputWidth by outputHeight at offset distanceX, distanceY. It
 * reads from the given input label and writes "[crop_video]", which is also stored in
 * outputFilterTags[0] for chaining.
 */
package com.talvivia.android.solo.video.ffmpeg.bean;

public class FFCropVideoBean {
  public int outputWidth;
  public int outputHeight;
  public int distanceX;
  public int distanceY;

  public String filterComplexCommands(String input, String[] outputFilterTags) {
    String outputFilterTag = "[crop_video]";
    outputFilterTags[0] = outputFilterTag;
    return input + "crop=" + outputWidth + ":" + outputHeight + ":" + distanceX + ":"
        + distanceY + outputFilterTag + ";";
  }
}
