package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** Stand-in for ExoPlayer 2 (not served); the player hands the work on to android.media.MediaPlayer. */
public class ExtractorMediaSource extends MediaSource {
  public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
      DefaultExtractorsFactory extractorsFactory, Handler eventHandler, Object eventListener) {
    super(uri);
  }
}
