package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Stand-in for glide-transformations' BlurTransformation (not served): a box blur of the given
 * radius, run horizontally then vertically.
 */
public class BlurTransformation extends BitmapTransformation {
  private final int radius;

  public BlurTransformation(Context context, int radius) {
    super(context);
    this.radius = radius;
  }

  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
    // Unlike the library, which takes its output bitmap from the pool, this stub ignores pool,
    // outWidth and outHeight and blurs a fresh copy of source.
    int width = source.getWidth();
    int height = source.getHeight();
    int[] pixels = new int[width * height];
    source.getPixels(pixels, 0, width, 0, 0, width, height);
    int[] pass = new int[pixels.length];
    blur(pixels, pass, width, height, 1, width);
    blur(pass, pixels, height, width, width, 1);
    Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
    result.setPixels(pixels, 0, width, 0, 0, width, height);
    return result;
  }

  /** Averages each pixel with its neighbours within radius along lines of length len. */
  private void blur(int[] in, int[] out, int len, int lines, int step, int lineStep) {
    for (int line = 0; line < lines; line++) {
      int base = line * lineStep;
      for (int i = 0; i < len; i++) {
        int a = 0, r = 0, g = 0, b = 0, n = 0;
        for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
          int c = in[base + k * step];
          a += c >>> 24;
          r += (c >> 16) & 0xff;
          g += (c >> 8) & 0xff;
          b += c & 0xff;
          n++;
        }
        out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
      }
    }
  }

  @Override
  public String getId() {
    return "BlurTransformation(radius=" + radius + ")";
  }
}
