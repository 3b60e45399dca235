package com.talvivia.android.solo.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The host's part of a device: media decoding for Robolectric's shadows, the GL thread. */
public final class Device {

  /** Lets the media shadows read a real file as a device's decoders would (values by ffprobe). */
  public static void knowsMedia(File file) {
    String path = file.getPath();
    long millis = Math.round(Media.duration(file) * 1000);
    List<Integer> size = Media.size(file);
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(size.get(0)));
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(size.get(1)));
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, String.valueOf(file.length() * 8000 / Math.max(1, millis)));
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) millis, 0));
  }

  /**
   * Binds FileDownloader's download service as the system would. The service normally runs in its
   * own process: here it shares this one, so its events are handed back to the app's side as that
   * process would. The storage has room, which the downloader checks once it knows a file's size.
   */
  public static void downloadService() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
    FileDownloadService.SeparateProcessService service =
        Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, FileDownloadService.SeparateProcessService.class),
        service.onBind(new Intent()));
    Constructor<?> gate = Class.forName("com.liulishuo.filedownloader.MessageSnapshotGate")
        .getDeclaredConstructor();
    gate.setAccessible(true);
    MessageSnapshotFlow.getImpl().setReceiver((MessageSnapshotFlow.MessageReceiver) gate.newInstance());
  }

  /** Puts the shared storage root where its public folders (DCIM) are, as on a device. */
  public static void sharedStorage() {
    ShadowEnvironment.setExternalStorageDirectory(Environment
        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
  }

  /** Runs a GLSurfaceView's renderer as its GL thread would once the surface exists. */
  public static void drawSurface(GLSurfaceView view) {
    GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
    renderer.onSurfaceCreated(null, null);
    renderer.onSurfaceChanged(null, Math.max(1, view.getWidth()), Math.max(1, view.getHeight()));
    renderer.onDrawFrame(null);
  }
}
