package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2 (not served); the player hands the work on to android.media.MediaPlayer. */
public class Timeline {
}
