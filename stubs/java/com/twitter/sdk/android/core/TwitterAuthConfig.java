package com.twitter.sdk.android.core;

/** Stand-in for Twitter's TwitterAuthConfig (sign-in service, not served): the consumer key pair. */
public class TwitterAuthConfig {
  private final String consumerKey;
  private final String consumerSecret;

  public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    this.consumerKey = consumerKey;
    this.consumerSecret = consumerSecret;
  }

  public String getConsumerKey() {
    return consumerKey;
  }
}
