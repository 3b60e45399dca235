package com.talvivia.android.solo.video.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.talvivia.android.solo.video.Wait;
import com.talvivia.android.solo.video.data.editorsource.DownloadDataImpl;
import com.talvivia.android.solo.video.data.editorsource.EditorDataImpl;
import com.talvivia.android.solo.video.data.editorsource.IDownloadData;
import com.talvivia.android.solo.video.data.editorsource.OnlineMusicModel;
import com.talvivia.android.solo.video.data.editorsource.OnlineThemeModel;
import com.talvivia.android.solo.video.data.editorsource.ResourceCategory;
import com.talvivia.android.solo.video.store.realm.RealmMusicHelper;
import com.talvivia.android.solo.video.store.realm.RealmThemeHelper;
import com.talvivia.android.solo.video.util.ServiceProvider;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
  private List<ResourceCategory<OnlineThemeModel>> themes;
  private List<ResourceCategory<OnlineMusicModel>> music;

  /**
   * Binds FileDownloader's service as the system would, and fetches the catalogs. The service
   * normally runs in its own process: here it shares this one, so the download events are handed
   * back to the app's side as that process would.
   */
  @Before public void setUp() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    FileDownloadService.SeparateProcessService service =
        Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, FileDownloadService.SeparateProcessService.class),
        service.onBind(new Intent()));
    Constructor<?> gate = Class.forName("com.liulishuo.filedownloader.MessageSnapshotGate")
        .getDeclaredConstructor();
    gate.setAccessible(true);
    MessageSnapshotFlow.getImpl().setReceiver((MessageSnapshotFlow.MessageReceiver) gate.newInstance());
    List<List<ResourceCategory<OnlineThemeModel>>> themeResults = new ArrayList<>();
    List<List<ResourceCategory<OnlineMusicModel>>> musicResults = new ArrayList<>();
    EditorDataImpl source = new EditorDataImpl(ServiceProvider.getDefaultService());
    source.fetchOnlineThemes(CatalogTest.into(themeResults, new AtomicBoolean()), false);
    source.fetchOnlineMusic(CatalogTest.into(musicResults, new AtomicBoolean()), false);
    Wait.until(() -> !themeResults.isEmpty() && !musicResults.isEmpty());
    themes = themeResults.get(0);
    music = musicResults.get(0);
  }

  /** Each test has its own application, so the downloader lets go of the last one's service. */
  @After public void tearDown() {
    FileDownloader.getImpl().unBindService();
  }

  static <T> IDownloadData.DownloadListener<T> done(final List<T> completed) {
    return new IDownloadData.DownloadListener<T>() {
      @Override public void onProgress(T model, float progress) {
      }

      @Override public void onError(T model) {
        throw new AssertionError("download failed");
      }

      @Override public void onComplete(T model, int index) {
        completed.add(model);
      }
    };
  }

  /** Reads the store from its file anew, as the app does after a restart. */
  private static void reopenStore() {
    Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("soloVideo.realm")
        .deleteRealmIfMigrationNeeded().schemaVersion(1L).build());
  }

  @Test public void aThemeIsDownloadedUnpackedAndRemembered() {
    OnlineThemeModel hello = themes.get(0).files.get(0);
    List<OnlineThemeModel> completed = new ArrayList<>();
    new DownloadDataImpl().downloadTheme(hello, 1, done(completed));
    Wait.until(() -> !completed.isEmpty());
    assertEquals("HELLO", hello.theme.text);
    assertTrue(new File(hello.coverPath).isFile());
    assertTrue(new File(hello.theme.fontPath).getName().endsWith(".ttf"));
    assertEquals(2, hello.theme.assetPaths.split("#").length);
    reopenStore();
    assertTrue(new RealmThemeHelper().isItemReady(1, hello.themeId));
  }

  @Test public void aTrackIsDownloadedAndRemembered() {
    OnlineMusicModel track = music.get(0).files.get(0);
    List<OnlineMusicModel> completed = new ArrayList<>();
    new DownloadDataImpl().downloadMusic(track, 1, done(completed));
    Wait.until(() -> !completed.isEmpty());
    assertTrue(new File(track.musicPath).length() > 1000);
    assertNotNull(track.imagePath);
    reopenStore();
    assertTrue(new RealmMusicHelper().hasMusicEntity(1, track.id));
  }
}
