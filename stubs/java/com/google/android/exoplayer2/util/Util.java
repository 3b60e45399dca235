package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

import com.google.android.exoplayer2.C;

/** Stand-in for ExoPlayer 2 (not served); the player hands the work on to android.media.MediaPlayer. */
public final class Util {
  public static String getUserAgent(Context context, String applicationName) {
    return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2";
  }

  /** The stream type for a file name, by its extension. */
  public static int inferContentType(String fileName) {
    String name = fileName == null ? "" : fileName.toLowerCase();
    if (name.endsWith(".mpd")) {
      return C.TYPE_DASH;
    } else if (name.endsWith(".ism") || name.endsWith(".isml") || name.endsWith(".ism/manifest")) {
      return C.TYPE_SS;
    } else if (name.endsWith(".m3u8")) {
      return C.TYPE_HLS;
    }
    return C.TYPE_OTHER;
  }
}
