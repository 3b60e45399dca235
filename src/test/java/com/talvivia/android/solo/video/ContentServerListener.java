package com.talvivia.android.solo.video;

import contentserver.ContentServer;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Runs the content server stand-in for the whole test run, with the app's API setting on it.
 * Tests (in Robolectric's class loader) stop and restart it on its port through {@link #down()}
 * and {@link #up(File)}, which reach this loader's server through the system properties.
 */
public class ContentServerListener extends RunListener {
  private static final String CONTROL = "contentserver.control";

  @Override public void testRunStarted(Description description) throws IOException {
    final ContentServer[] server = {new ContentServer(new File("stubs/server/content"))};
    String url = server[0].start(0);
    final int port = Integer.parseInt(url.replaceAll(".*:(\\d+)/$", "$1"));
    System.setProperty("solovideo.api.url", url);
    System.getProperties().put(CONTROL, (java.util.function.Consumer<String>) folder -> {
      server[0].stop();
      if (folder != null) {
        try {
          server[0] = new ContentServer(new File(folder));
          server[0].start(port);
        } catch (IOException e) {
          throw new UncheckedIOException(e);
        }
      }
    });
  }

  @SuppressWarnings("unchecked")
  private static void control(String folder) {
    ((java.util.function.Consumer<String>) System.getProperties().get(CONTROL)).accept(folder);
  }

  /** Stops the server. */
  public static void down() {
    control(null);
  }

  /** Serves the given content folder on the same port. */
  public static void up(File content) {
    control(content.getPath());
  }

  /** Serves the shipped content again. */
  public static void up() {
    up(new File("stubs/server/content"));
  }
}
