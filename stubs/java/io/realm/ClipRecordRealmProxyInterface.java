package io.realm;

/**
 * Stand-in for the accessor interface that Realm's annotation processor generates for
 * ClipRecord (Realm is not served).
 */
public interface ClipRecordRealmProxyInterface {
  String realmGet$imagePath();
  void realmSet$imagePath(String imagePath);
  String realmGet$videoPath();
  void realmSet$videoPath(String videoPath);
  String realmGet$tempPath();
  void realmSet$tempPath(String tempPath);
  String realmGet$musicPath();
  void realmSet$musicPath(String musicPath);
  String realmGet$themeName();
  void realmSet$themeName(String themeName);
  String realmGet$filterName();
  void realmSet$filterName(String filterName);
  String realmGet$title();
  void realmSet$title(String title);
  String realmGet$subtitle();
  void realmSet$subtitle(String subtitle);
  int realmGet$width();
  void realmSet$width(int width);
  float realmGet$speed();
  void realmSet$speed(float speed);
  int realmGet$cropX();
  void realmSet$cropX(int cropX);
  int realmGet$cropY();
  void realmSet$cropY(int cropY);
  int realmGet$cropWidth();
  void realmSet$cropWidth(int cropWidth);
  int realmGet$cropHeight();
  void realmSet$cropHeight(int cropHeight);
  int realmGet$rotation();
  void realmSet$rotation(int rotation);
  boolean realmGet$reverse();
  void realmSet$reverse(boolean reverse);
  String realmGet$clipsText();
  void realmSet$clipsText(String clipsText);
  String realmGet$extra();
  void realmSet$extra(String extra);
  long realmGet$duration();
  void realmSet$duration(long duration);
  String realmGet$note();
  void realmSet$note(String note);
  String realmGet$remark();
  void realmSet$remark(String remark);
}
