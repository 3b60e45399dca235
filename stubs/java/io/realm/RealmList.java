package io.realm;

import java.util.ArrayList;

/** Stand-in for Realm's RealmList (Realm is not served): a record's list of child records. */
public class RealmList<E> extends ArrayList<E> {
}
