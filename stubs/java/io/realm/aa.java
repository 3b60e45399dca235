package io.realm;

/**
 * Stand-in for the accessor interface that Realm's annotation processor generates for
 * ClipRecord (Realm is not served).
 */
public interface aa {
  String A();
  String B();
  String C();
  String D();
  int E();
  int F();
  int G();
  int H();
  float I();
  int J();
  String K();
  String L();
  boolean M();
  long N();
  String O();
  String P();
  void b(float speed);
  void b(long duration);
  void b(boolean reverse);
  void g(int width);
  void h(int cropX);
  void i(int cropY);
  void j(int cropWidth);
  void k(int cropHeight);
  void l(int rotation);
  void m(String imagePath);
  void n(String videoPath);
  void o(String tempPath);
  void p(String musicPath);
  void q(String themeName);
  void r(String filterName);
  void s(String title);
  void t(String subtitle);
  void u(String clipsText);
  int v();
  void v(String extra);
  String w();
  void w(String note);
  String x();
  void x(String remark);
  String y();
  String z();
}
