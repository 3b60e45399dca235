package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import io.fabric.sdk.android.Kit;

/** Stand-in for the Twitter kit (sign-in service, not served): keeps its auth config. */
public class Twitter extends Kit {
  private final TwitterAuthConfig authConfig;

  public Twitter(TwitterAuthConfig authConfig) {
    this.authConfig = authConfig;
  }
}
