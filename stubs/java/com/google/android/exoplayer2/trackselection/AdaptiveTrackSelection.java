package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

/** Stand-in for ExoPlayer 2 (not served); the player hands the work on to android.media.MediaPlayer. */
public class AdaptiveTrackSelection {
  public static final class Factory implements TrackSelection.Factory {
    public Factory(DefaultBandwidthMeter bandwidthMeter) {
    }
  }
}
