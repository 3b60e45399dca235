/*
 * Sets up process-wide services when the application starts. It keeps the application context in a
 * static field for code without a context of its own, starts analytics, registers the Twitter kit
 * with Fabric and makes a named Realm the default database.
 */
package com.talvivia.android.solo.video;

import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDexApplication;

import com.talvivia.android.solo.video.util.AppAnalytics;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

public class SoloVideoApplication extends MultiDexApplication {

  private static Context appContext;

  /**
   * Returns null until onCreate has run, and getAppResources then fails, so callers must run after
   * the application is created.
   */
  public static Context getAppContext() {
    return appContext;
  }

  public static Resources getAppResources() {
    return appContext.getResources();
  }

  private void initRealm() {
    Realm.init(this);
    RealmConfiguration realmConfiguration =
        new RealmConfiguration.Builder().name("soloVideo.realm").deleteRealmIfMigrationNeeded().schemaVersion(1L).build();
    Realm.setDefaultConfiguration(realmConfiguration);
  }

  @Override public void onCreate() {
    super.onCreate();
    appContext = this.getApplicationContext();

    AppAnalytics.initAnalytics(appContext, false);

    // Set up Twitter.
    TwitterAuthConfig authConfig = new TwitterAuthConfig(
        "YOUR_TWITTER_CONSUMER_KEY",
        "YOUR_TWITTER_CONSUMER_SECRET"
    );

    Fabric.with(this, new Twitter(authConfig));

    initRealm();
  }
}
