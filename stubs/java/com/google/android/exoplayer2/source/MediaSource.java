package com.google.android.exoplayer2.source;

import android.net.Uri;

/** Stand-in for ExoPlayer 2 (not served); the player hands the work on to android.media.MediaPlayer. */
public abstract class MediaSource {
  private final Uri uri;

  protected MediaSource(Uri uri) {
    this.uri = uri;
  }

  public Uri getUri() {
    return uri;
  }
}
