/*
 * Describes one share target: icon and label resource ids, package name and URL.
 */
package com.talvivia.android.solo.video.data.source;

public class ShareItem {
  public int iconRes;
  public int labelRes;
  public String packageName;
  public String url;
}
