package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** Stand-in for ExoPlayer 2 (not served); the player hands the work on to android.media.MediaPlayer. */
public class HlsMediaSource extends MediaSource {
  public HlsMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory, Handler eventHandler,
      Object eventListener) {
    super(uri);
  }
}
