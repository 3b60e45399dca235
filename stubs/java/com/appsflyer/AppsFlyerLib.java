package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import java.util.Map;

/** Stand-in for AppsFlyer (attribution service, not served): logs what the app tracks. */
public class AppsFlyerLib {
  private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
  private String devKey;

  public static AppsFlyerLib getInstance() {
    return INSTANCE;
  }

  public void startTracking(Application application, String devKey) {
    this.devKey = devKey;
  }

  /**
   * Only logs, unlike AppsFlyer, which sends the event to its service.
   */
  public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
    Log.d("AppsFlyer", eventName + " " + eventValues);
  }
}
