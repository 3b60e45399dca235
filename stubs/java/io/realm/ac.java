package io.realm;

/**
 * Stand-in for the accessor interface that Realm's annotation processor generates for
 * ClipGroupRecord (Realm is not served).
 */
public interface ac {
  void b(long timestamp);
  void b(RealmList clipList);
  void b(boolean visible);
  void c(int count);
  void c(String name);
  void d(int order);
  void d(String tag);
  long h();
  String i();
  int j();
  int k();
  boolean l();
  String m();
  RealmList n();
}
