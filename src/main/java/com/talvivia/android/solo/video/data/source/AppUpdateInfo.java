package com.talvivia.android.solo.video.data.source;

/**
 * The update payload of GET api/videoandroid/update: the newest version, the oldest one still
 * allowed, the text to show and the store package to open.
 */
public class AppUpdateInfo {
  private int versionCode;
  private int minVersionCode;
  private String detail;
  private String url;

  public int getVersionCode() {
    return versionCode;
  }

  public int getMinVersionCode() {
    return minVersionCode;
  }

  public String getDetail() {
    return detail;
  }

  public String getUrl() {
    return url;
  }

  public String toLogString() {
    return "versionCode=" + versionCode + ", minVersionCode=" + minVersionCode + ", url=" + url
        + ", detail=" + detail;
  }
}
