package io.realm;

import java.util.List;

/** Stand-in for Realm's RealmQuery (Realm is not served): filters one record class by field. */
public class RealmQuery<E> {
  private final List<E> table;
  private final RealmResults<E> matches = new RealmResults<>();

  RealmQuery(List<E> table) {
    this.table = table;
    matches.addAll(table);
  }

  /** Keeps the records whose numeric field holds value. */
  public RealmQuery<E> equalTo(String fieldName, long value) {
    for (int i = matches.size() - 1; i >= 0; i--) {
      Object field = Realm.fieldValue(matches.get(i), fieldName);
      if (!(field instanceof Number) || ((Number) field).longValue() != value) {
        matches.remove(i);
      }
    }
    return this;
  }

  public E findFirst() {
    return matches.isEmpty() ? null : matches.get(0);
  }

  public RealmResults<E> findAll() {
    return matches;
  }
}
