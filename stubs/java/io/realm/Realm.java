package io.realm;

import android.content.Context;

/**
 * Stand-in for Realm (its native core can't run on a JVM): one in-process store shared by every
 * instance.
 */
public class Realm {
  static Context context;
  static RealmConfiguration defaultConfiguration;

  public static void init(Context context) {
    Realm.context = context.getApplicationContext();
  }

  public static void setDefaultConfiguration(RealmConfiguration configuration) {
    defaultConfiguration = configuration;
  }
}
