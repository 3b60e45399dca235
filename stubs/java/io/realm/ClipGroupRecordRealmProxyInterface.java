package io.realm;

/**
 * Stand-in for the accessor interface that Realm's annotation processor generates for
 * ClipGroupRecord (Realm is not served).
 */
public interface ClipGroupRecordRealmProxyInterface {
  String realmGet$name();
  void realmSet$name(String name);
  String realmGet$tag();
  void realmSet$tag(String tag);
  int realmGet$count();
  void realmSet$count(int count);
  long realmGet$timestamp();
  void realmSet$timestamp(long timestamp);
  int realmGet$order();
  void realmSet$order(int order);
  boolean realmGet$visible();
  void realmSet$visible(boolean visible);
  RealmList realmGet$clipList();
  void realmSet$clipList(RealmList clipList);
}
