package org.wysaid.nativePort;

import android.graphics.Bitmap;

/**
 * Stand-in for the CGE filter engine's native library (a renderer, not served): keeps the image
 * callback the app registers.
 */
public class CGENativeLibrary {

  public interface LoadImageCallback {
    Bitmap loadImage(String name, Object arg);

    void loadImageOK(Bitmap bmp, Object arg);
  }

  public enum TextureBlendMode {
    CGE_BLEND_MIX, CGE_BLEND_ADDREV
  }

  static LoadImageCallback loadImageCallback;

  public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
    loadImageCallback = callback;
  }
}
