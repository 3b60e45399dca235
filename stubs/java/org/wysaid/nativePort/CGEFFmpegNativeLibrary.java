package org.wysaid.nativePort;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the CGE engine's video filter pass (a renderer, not served): it writes the input
 * video to the output unfiltered, so that the export goes on.
 */
public class CGEFFmpegNativeLibrary {

  public static boolean generateVideoWithFilter(String outputFilename, String inputFilename,
      String filterConfig, float filterIntensity, Bitmap blendImage,
      CGENativeLibrary.TextureBlendMode blendMode, float blendIntensity, boolean mute) {
    try {
      File output = new File(outputFilename);
      output.getParentFile().mkdirs();
      Files.copy(new File(inputFilename).toPath(), output.toPath(),
          StandardCopyOption.REPLACE_EXISTING);
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}
