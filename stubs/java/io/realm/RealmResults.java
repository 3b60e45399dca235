package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** Stand-in for Realm's RealmResults (Realm is not served): the live records a query found. */
public class RealmResults<E> extends ArrayList<E> {

  public E last() {
    return get(size() - 1);
  }

  /** Ascending by the named numeric or text field. */
  @SuppressWarnings("unchecked")
  public RealmResults<E> sort(final String fieldName) {
    RealmResults<E> sorted = new RealmResults<>();
    sorted.addAll(this);
    Collections.sort(sorted, new Comparator<E>() {
      @Override public int compare(E a, E b) {
        return ((Comparable<Object>) Realm.fieldValue(a, fieldName))
            .compareTo(Realm.fieldValue(b, fieldName));
      }
    });
    return sorted;
  }
}
