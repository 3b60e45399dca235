package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** Stand-in for ExoPlayer 2 (not served); the player hands the work on to android.media.MediaPlayer. */
public final class ExoPlayerFactory {
  public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector,
      DefaultLoadControl loadControl, Object drmSessionManager) {
    return new SimpleExoPlayer();
  }
}
