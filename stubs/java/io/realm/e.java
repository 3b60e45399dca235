package io.realm;

/**
 * Stand-in for the accessor interface that Realm's annotation processor generates for
 * TrackRecord (Realm is not served).
 */
public interface e {
  void b(int rank);
  void b(long duration);
  void g(String title);
  void h(String artist);
  int i();
  void i(String album);
  String j();
  void j(String url);
  String k();
  void k(String coverUrl);
  String l();
  void l(String lyrics);
  String m();
  String n();
  String o();
  long p();
}
