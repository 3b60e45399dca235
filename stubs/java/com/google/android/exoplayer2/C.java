package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2 (not served); the player hands the work on to android.media.MediaPlayer. */
public final class C {
  public static final int TYPE_DASH = 0;
  public static final int TYPE_SS = 1;
  public static final int TYPE_HLS = 2;
  public static final int TYPE_OTHER = 3;
}
