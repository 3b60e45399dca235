/*
 * Generates test clips, tones and still pictures by running ffmpeg, and reads durations and frame
 * sizes with ffprobe. Each method runs one external command through run, which returns its
 * combined output or fails the test. Both tools must be on the PATH.
 */
package com.talvivia.android.solo.video;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Test videos and sounds made by Debian's ffmpeg, and what ffprobe reads of a file. */
public final class Media {

  /**
   * Output is read to the end before waitFor, so a full pipe cannot block the child process.
   */
  private static String run(String... command) {
    try {
      // Merging stderr into stdout puts ffmpeg's errors into the failure message.
      Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
      StringBuilder out = new StringBuilder();
      try (BufferedReader reader =
          new BufferedReader(new InputStreamReader(process.getInputStream()))) {
        for (String line; (line = reader.readLine()) != null; ) {
          out.append(line).append('\n');
        }
      }
      // A non-zero exit fails with the command and everything it printed.
      if (process.waitFor() != 0) {
        throw new AssertionError(Arrays.toString(command) + "\n" + out);
      }
      return out.toString();
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** A clip with a test picture and a tone, a keyframe every 5 frames. */
  public static File video(File file, double seconds, int width, int height) {
    file.getParentFile().mkdirs();
    // Locale.US keeps a dot as the decimal mark: 2.5 becomes "2.50", never "2,50", which ffmpeg
    // would reject.
    String time = String.format(Locale.US, "%.2f", seconds);
    // -g 5 places a keyframe every 5 frames, one every 0.2 s at 25 fps. -shortest ends the file
    // with the shorter input.
    run("ffmpeg", "-nostdin", "-y", "-loglevel", "error",
        "-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height + ":rate=25:duration=" + time,
        "-f", "lavfi", "-i", "sine=frequency=440:duration=" + time,
        "-c:v", "libx264", "-g", "5", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest",
        file.getPath());
    return file;
  }

  public static File tone(File file, double seconds) {
    file.getParentFile().mkdirs();
    // seconds is joined as Java prints a double, for example 1.5 as "1.5".
    run("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-f", "lavfi",
        "-i", "sine=frequency=660:duration=" + seconds, file.getPath());
    return file;
  }

  public static File picture(File file, int width, int height) {
    file.getParentFile().mkdirs();
    // Writes one solid red frame; the output extension picks the image format.
    run("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-f", "lavfi",
        "-i", "color=c=red:s=" + width + "x" + height, "-frames:v", "1", file.getPath());
    return file;
  }

  public static double duration(File file) {
    // nw=1:nk=1 prints the bare value without a section wrapper or key, so the trimmed output
    // parses as a double.
    return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
        "-of", "default=nw=1:nk=1", file.getPath()).trim());
  }

  /** Width and height of the first video stream. */
  public static List<Integer> size(File file) {
    List<Integer> size = new ArrayList<>();
    // The output is width then height on separate lines, for example "1280\n720", giving [1280,
    // 720].
    for (String value : run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
        "stream=width,height", "-of", "default=nw=1:nk=1", file.getPath()).trim().split("\\s+")) {
      size.add(Integer.parseInt(value));
    }
    return size;
  }
}
