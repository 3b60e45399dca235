package io.realm;

/**
 * Stand-in for the accessor interface that Realm's annotation processor generates for
 * TrackRecord (Realm is not served).
 */
public interface TrackRecordRealmProxyInterface {
  int realmGet$rank();
  void realmSet$rank(int rank);
  String realmGet$title();
  void realmSet$title(String title);
  String realmGet$artist();
  void realmSet$artist(String artist);
  String realmGet$album();
  void realmSet$album(String album);
  long realmGet$duration();
  void realmSet$duration(long duration);
  String realmGet$url();
  void realmSet$url(String url);
  String realmGet$coverUrl();
  void realmSet$coverUrl(String coverUrl);
  String realmGet$lyrics();
  void realmSet$lyrics(String lyrics);
}
