package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for Fabric (service, not served): holds the kits it was started with. */
public class Fabric {
  private static Fabric singleton;
  private final Kit[] kits;

  private Fabric(Kit[] kits) {
    this.kits = kits;
  }

  public static Fabric with(Context context, Kit... kits) {
    singleton = new Fabric(kits);
    for (Kit kit : kits) {
      kit.onStart();
    }
    return singleton;
  }
}
