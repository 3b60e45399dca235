package io.realm;

/**
 * Stand-in for the accessor interface that Realm's annotation processor generates for
 * PlaylistRecord (Realm is not served).
 */
public interface PlaylistRecordRealmProxyInterface {
  long realmGet$id();
  void realmSet$id(long id);
  String realmGet$name();
  void realmSet$name(String name);
  String realmGet$path();
  void realmSet$path(String path);
  String realmGet$cover();
  void realmSet$cover(String cover);
  int realmGet$width();
  void realmSet$width(int width);
  int realmGet$height();
  void realmSet$height(int height);
  boolean realmGet$locked();
  void realmSet$locked(boolean locked);
  RealmList realmGet$tracks();
  void realmSet$tracks(RealmList tracks);
}
