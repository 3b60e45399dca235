package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** Stand-in for ExoPlayer 2 (not served); the player hands the work on to android.media.MediaPlayer. */
public class DefaultSsChunkSource {
  public static final class Factory {
    public Factory(DefaultDataSourceFactory dataSourceFactory) {
    }
  }
}
