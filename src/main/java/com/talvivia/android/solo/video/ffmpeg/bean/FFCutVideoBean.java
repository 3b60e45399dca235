package com.talvivia.android.solo.video.ffmpeg.bean;

import java.util.Arrays;
import java.util.List;

public class FFCutVideoBean {
  /**
   * Where the cut starts, in seconds.
   */
  public float start;
  /**
   * How long the cut lasts, in seconds.
   */
  public float duration;

  /**
   * The seek goes before the input and the length after it. A sped-up video lasts duration/speed
   * once retimed, so that is the output length: 4 s at speed 2 gives 2 s.
   */
  public List<String> commands(float speed) {
    float length = speed != 0 ? duration / speed : duration;
    return Arrays.asList("-ss", String.valueOf(start), "-t", String.valueOf(length));
  }
}
