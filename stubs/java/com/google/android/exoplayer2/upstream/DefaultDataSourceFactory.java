package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Stand-in for ExoPlayer 2 (not served); the player hands the work on to android.media.MediaPlayer. */
public class DefaultDataSourceFactory {
  public DefaultDataSourceFactory(Context context, String userAgent) {
  }

  public DefaultDataSourceFactory(Context context, String userAgent,
      DefaultBandwidthMeter listener) {
  }
}
