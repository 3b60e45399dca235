package io.realm.internal;

/** Stand-in for Realm's generated-proxy marker (Realm is not served); the stand-in makes none. */
public interface RealmObjectProxy {
  void realm$injectObjectContext();
}
