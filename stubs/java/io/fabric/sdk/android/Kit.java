package io.fabric.sdk.android;

/** Stand-in for Fabric's Kit (sign-in/analytics service, not served): a kit that Fabric starts. */
public abstract class Kit {
  protected void onStart() {
  }
}
