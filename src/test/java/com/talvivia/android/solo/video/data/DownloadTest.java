package com.talvivia.android.solo.video.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.talvivia.android.solo.video.Device;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
  private List<ResourceCategory<OnlineThemeModel>> themes;
  private List<ResourceCategory<OnlineMusicModel>> music;
  /** The total of each download as the download service reports it once connected. */
  private final List<Integer> connectedTotals = new CopyOnWriteArrayList<>();

  /** The download service is bound, and the catalogs fetched. */
  @Before public void setUp() throws Exception {
    Device.downloadService();
    MessageSnapshotFlow.MessageReceiver gate = ReflectionHelpers.getField(MessageSnapshotFlow.getImpl(), "receiver");
    MessageSnapshotFlow.getImpl().setReceiver(snapshot -> {
      if (snapshot.getStatus() == FileDownloadStatus.connected) connectedTotals.add(snapshot.getSmallTotalBytes());
      gate.receive(snapshot);
    });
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
        if (!(progress >= 0 && progress <= 1)) throw new AssertionError("progress " + progress);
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
    assertEquals(Arrays.asList((int) new File(new File(hello.coverPath).getParent() + ".zip").length()), connectedTotals);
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
    assertTrue(connectedTotals.contains((int) new File(track.musicPath).length()));
    reopenStore();
    assertTrue(new RealmMusicHelper().hasMusicEntity(1, track.id));
  }

  /** A theme and a track the server listed after their types were stored are remembered too. */
  @Test public void itemsAddedToAStoredTypeAreRemembered() {
    OnlineThemeModel theme = themes.get(0).files.get(0);
    theme.themeId = 199;
    OnlineMusicModel track = music.get(0).files.get(0);
    track.id = 399;
    List<OnlineThemeModel> themesDone = new ArrayList<>();
    List<OnlineMusicModel> tracksDone = new ArrayList<>();
    DownloadDataImpl downloads = new DownloadDataImpl();
    downloads.downloadTheme(theme, 1, done(themesDone));
    downloads.downloadMusic(track, 1, done(tracksDone));
    Wait.until(() -> !themesDone.isEmpty() && !tracksDone.isEmpty());
    reopenStore();
    assertTrue(new RealmThemeHelper().isItemReady(1, 199));
    assertTrue(new RealmMusicHelper().hasMusicEntity(1, 399));
  }
}
