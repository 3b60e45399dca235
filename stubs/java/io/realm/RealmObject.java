package io.realm;

/** Stand-in for Realm's RealmObject (Realm is not served): the base of stored records. */
public abstract class RealmObject {
}
