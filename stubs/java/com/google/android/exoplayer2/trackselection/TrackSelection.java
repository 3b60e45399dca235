package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer 2 (not served); the player hands the work on to android.media.MediaPlayer. */
public interface TrackSelection {
  interface Factory {
  }
}
