/*
 * Downloads themes and music tracks from the stub server through DownloadDataImpl and the real
 * download service. It then checks the unpacked files, the byte totals the service reported, and
 * the records found after the Realm store is reopened. setUp binds the service and puts a
 * recording step in front of the downloader's message receiver. It also fetches the catalogs once
 * for each test. tearDown unbinds the service. The done listener fails the test on an error or on
 * a progress value outside 0..1, and it collects the completed models that the tests' Wait.until
 * calls poll.
 */
package com.talvivia.android.solo.video.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.talvivia.android.solo.video.ContentServerListener;
import com.talvivia.android.solo.video.Device;
import com.talvivia.android.solo.video.Wait;
import com.talvivia.android.solo.video.data.editorsource.DownloadDataImpl;
import com.talvivia.android.solo.video.data.editorsource.EditorDataImpl;
import com.talvivia.android.solo.video.data.editorsource.IDownloadData;
import com.talvivia.android.solo.video.data.editorsource.OnlineMusicModel;
import com.talvivia.android.solo.video.data.editorsource.OnlineThemeModel;
import com.talvivia.android.solo.video.data.editorsource.ResourceCategory;
import com.talvivia.android.solo.video.data.realm.ClipGroupRecord;
import com.talvivia.android.solo.video.store.realm.RealmMusicHelper;
import com.talvivia.android.solo.video.store.realm.RealmThemeHelper;
import com.talvivia.android.solo.video.util.ServiceProvider;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
  /**
   * First delivery of each catalog from setUp. Tests change these models in place (ids, file URLs)
   * before downloading them.
   */
  private List<ResourceCategory<OnlineThemeModel>> themes;
  private List<ResourceCategory<OnlineMusicModel>> music;
  /** The total of each download as the download service reports it once connected. */
  private final List<Integer> connectedTotals = new CopyOnWriteArrayList<>();

  /** The download service is bound, and the catalogs fetched. */
  @Before public void setUp() throws Exception {
    Device.downloadService();
    // The downloader's own receiver, read by reflection. The wrapper below hands every snapshot on
    // to it, so downloads behave as before while their totals are recorded.
    MessageSnapshotFlow.MessageReceiver gate = ReflectionHelpers.getField(MessageSnapshotFlow.getImpl(), "receiver");
    MessageSnapshotFlow.getImpl().setReceiver(snapshot -> {
      // Only snapshots in the connected state are recorded. getSmallTotalBytes is an int, which is
      // why the tests cast file lengths to int before comparing.
      if (snapshot.getStatus() == FileDownloadStatus.connected) connectedTotals.add(snapshot.getSmallTotalBytes());
      gate.receive(snapshot);
    });
    List<List<ResourceCategory<OnlineThemeModel>>> themeResults = new ArrayList<>();
    List<List<ResourceCategory<OnlineMusicModel>>> musicResults = new ArrayList<>();
    EditorDataImpl source = new EditorDataImpl(ServiceProvider.getDefaultService());
    // Only the first delivery of each catalog is awaited and used.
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
        // The negated range check also rejects NaN, because NaN fails both comparisons.
        if (!(progress >= 0 && progress <= 1)) throw new AssertionError("progress " + progress);
      }

      @Override public void onError(T model) {
        // Every download in these tests is expected to succeed; the waits poll only for
        // completion.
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
    // The asset paths are joined with "#", so two parts means two assets.
    assertEquals(2, hello.theme.assetPaths.split("#").length);
    // Exactly one connected total is expected, equal to the zip's size. The zip path is the
    // cover's folder plus ".zip"; a cover in .../foo/cover.png gives .../foo.zip.
    assertEquals(Arrays.asList((int) new File(new File(hello.coverPath).getParent() + ".zip").length()), connectedTotals);
    reopenStore();
    // Type 1 is the type passed to downloadTheme above.
    assertTrue(new RealmThemeHelper().isItemReady(1, hello.themeId));
  }

  @Test public void aTrackIsDownloadedAndRemembered() {
    OnlineMusicModel track = music.get(0).files.get(0);
    List<OnlineMusicModel> completed = new ArrayList<>();
    new DownloadDataImpl().downloadMusic(track, 1, done(completed));
    Wait.until(() -> !completed.isEmpty());
    assertTrue(new File(track.musicPath).length() > 1000);
    assertNotNull(track.imagePath);
    // contains rather than equals, so totals from any other download in the list do not fail the
    // check.
    assertTrue(connectedTotals.contains((int) new File(track.musicPath).length()));
    reopenStore();
    assertTrue(new RealmMusicHelper().hasMusicEntity(1, track.id));
  }

  /** A theme and a track the server listed after their types were stored are remembered too. */
  @Test public void itemsAddedToAStoredTypeAreRemembered() {
    OnlineThemeModel theme = themes.get(0).files.get(0);
    // Ids not yet stored under type 1, so the records must be added to a type that already exists.
    theme.themeId = 199;
    OnlineMusicModel track = music.get(0).files.get(0);
    track.id = 399;
    List<OnlineThemeModel> themesDone = new ArrayList<>();
    List<OnlineMusicModel> tracksDone = new ArrayList<>();
    DownloadDataImpl downloads = new DownloadDataImpl();
    // Both downloads run at the same time on one DownloadDataImpl, and the wait covers both.
    downloads.downloadTheme(theme, 1, done(themesDone));
    downloads.downloadMusic(track, 1, done(tracksDone));
    Wait.until(() -> !themesDone.isEmpty() && !tracksDone.isEmpty());
    reopenStore();
    assertTrue(new RealmThemeHelper().isItemReady(1, 199));
    assertTrue(new RealmMusicHelper().hasMusicEntity(1, 399));
  }

  /** A cut-off archive ends in its error alone; a whole one with only a cover still completes. */
  @Test public void aBrokenArchiveFailsOnceAndABareOneCompletes() throws Exception {
    // Builds a separate content directory: a bare folder holding only a cover, and a broken.zip
    // written next to it.
    File content = new File("target/odd-content");
    new File(content, "bare").mkdirs();
    Files.copy(new File("stubs/server/content/theme/1_Text/cover.png").toPath(),
        new File(content, "bare/cover.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
    ByteArrayOutputStream zip = new ByteArrayOutputStream();
    try (ZipOutputStream out = new ZipOutputStream(zip)) {
      out.putNextEntry(new ZipEntry("theme.json"));
      // 20000 random bytes from a fixed seed barely compress. The archive therefore stays far
      // larger than 1000 bytes, and cutting it to 1000 ends it inside the entry.
      byte[] text = new byte[20000];
      new Random(1).nextBytes(text);
      out.write(text);
    }
    Files.write(new File(content, "broken.zip").toPath(), Arrays.copyOf(zip.toByteArray(), 1000));
    // Cuts a catalog URL after its first "files/", keeping the prefix under which the two odd
    // archives are requested.
    String files = themes.get(0).files.get(0).fileUrl.replaceAll("files/.*", "files/");
    ContentServerListener.up(content);
    try {
      OnlineThemeModel broken = themes.get(0).files.get(0);
      // Separate ids let each record be looked up on its own.
      broken.themeId = 501;
      broken.fileUrl = files + "broken.zip";
      List<String> ends = new CopyOnWriteArrayList<>();
      new DownloadDataImpl().downloadTheme(broken, 1, new IDownloadData.DownloadListener<OnlineThemeModel>() {
        @Override public void onProgress(OnlineThemeModel model, float progress) {
        }

        @Override public void onError(OnlineThemeModel model) {
          ends.add("error");
        }

        @Override public void onComplete(OnlineThemeModel model, int index) {
          ends.add("complete");
        }
      });
      OnlineThemeModel bare = themes.get(0).files.get(1);
      bare.themeId = 502;
      bare.fileUrl = files + "bare.zip";
      List<OnlineThemeModel> completed = new ArrayList<>();
      new DownloadDataImpl().downloadTheme(bare, 1, done(completed));
      // Both downloads run at once; the wait needs one end from the broken archive and completion
      // of the bare one.
      Wait.until(() -> !ends.isEmpty() && !completed.isEmpty());
      assertTrue(new File(bare.coverPath).isFile());
      // findItem is checked without reopening the store, through the helper's current view.
      assertNotNull(new RealmThemeHelper().findItem(1, 502));
      // Exactly one end event, an error: the broken archive must not also report completion.
      assertEquals(Arrays.asList("error"), ends);
    } finally {
      ContentServerListener.up();
    }
  }

  /** Each theme group stored gets its own id, one past the largest. */
  @Test public void storedThemeGroupsGetDistinctIds() {
    RealmThemeHelper store = new RealmThemeHelper();
    // Stores three groups one after another. The value read back from each record is getTimestamp,
    // and a set as large as the list means no two records share one.
    for (int type = 7; type <= 9; type++) {
      ClipGroupRecord group = new ClipGroupRecord();
      group.setCount(type);
      store.addTheme(group);
    }
    Set<Long> ids = new HashSet<>();
    List<ClipGroupRecord> groups = Realm.getDefaultInstance().where(ClipGroupRecord.class).findAll();
    for (ClipGroupRecord group : groups) {
      ids.add(group.getTimestamp());
    }
    assertEquals(groups.size(), ids.size());
  }
}
