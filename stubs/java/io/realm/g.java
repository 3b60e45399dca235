package io.realm;

/**
 * Stand-in for the accessor interface that Realm's annotation processor generates for
 * PlaylistRecord (Realm is not served).
 */
public interface g {
  void b(long id);
  void b(RealmList tracks);
  void b(boolean locked);
  void c(int width);
  void d(int height);
  void d(String name);
  void e(String path);
  void f(String cover);
  long i();
  String j();
  String k();
  String l();
  int m();
  int n();
  boolean o();
  RealmList p();
}
