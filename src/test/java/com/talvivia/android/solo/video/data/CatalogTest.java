/*
 * Checks that the editor's theme and music catalogs reach EditorDataImpl's callbacks whether the
 * content server is up or down, that a server error reaches the callback's failure, and that the
 * update check reports the server's version. Each callback appends every delivered list to a
 * shared list, and Wait.until runs the main looper until the expected number of deliveries has
 * arrived. ContentServerListener takes the stub server down, brings it back up, or points it at
 * another content directory. Each test that changes the server restores the default in a finally
 * block, so later tests see the normal catalogs.
 */
package com.talvivia.android.solo.video.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvivia.android.solo.video.ContentServerListener;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.Wait;
import com.talvivia.android.solo.video.data.editorsource.EditorDataImpl;
import com.talvivia.android.solo.video.data.editorsource.EditorSource;
import com.talvivia.android.solo.video.data.editorsource.OnlineMusicModel;
import com.talvivia.android.solo.video.data.editorsource.OnlineThemeModel;
import com.talvivia.android.solo.video.data.editorsource.ResourceCategory;
import com.talvivia.android.solo.video.data.source.AppUpdateInfo;
import com.talvivia.android.solo.video.data.source.UpdateDataSourceImpl;
import com.talvivia.android.solo.video.util.PackageUtils;
import com.talvivia.android.solo.video.util.ServiceProvider;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

  /**
   * Builds a callback that stores each successful delivery as one more entry in results and raises
   * the flag on failure. DownloadTest reuses it to fetch the same catalogs.
   */
  static <T> EditorSource.Callback<T> into(final List<List<T>> results, final AtomicBoolean failed) {
    return new EditorSource.Callback<T>() {
      @Override public void onSuccess(List<T> items) {
        // The list is copied on arrival, so each entry keeps what was delivered even if the source
        // later reuses or changes the list it passed in.
        results.add(new ArrayList<>(items));
      }

      @Override public void onFailure() {
        failed.set(true);
      }
    };
  }

  private static void fetchAndCheck(boolean online) {
    List<List<ResourceCategory<OnlineThemeModel>>> themes = new ArrayList<>();
    List<List<ResourceCategory<OnlineMusicModel>>> music = new ArrayList<>();
    EditorDataImpl source = new EditorDataImpl(ServiceProvider.getDefaultService());
    source.fetchOnlineThemes(into(themes, new AtomicBoolean()), true);
    source.fetchOnlineMusic(into(music, new AtomicBoolean()), true);
    // Both fetches run at once, and each catalog must deliver twice; index 1 below is the second
    // delivery. The failure flags are not read here, so a failed fetch shows up only as the 20 s
    // timeout.
    Wait.until(() -> themes.size() == 2 && music.size() == 2);
    // The bundled themes lead the server's first category, under its type and title.
    List<ResourceCategory<OnlineThemeModel>> themeGroups = themes.get(1);
    assertEquals(2, themeGroups.size());
    assertEquals(1, themeGroups.get(0).typeId);
    assertEquals("Text", themeGroups.get(0).title);
    assertEquals(7 + 2, themeGroups.get(0).files.size());
    // A bundled theme's text is aligned by its gravity and placed by its position.
    assertEquals(3, themeGroups.get(0).files.get(1).theme.gravity);
    assertEquals(1, themeGroups.get(0).files.get(1).theme.position);
    assertEquals("Scenes", themeGroups.get(1).title);
    // The bundled music comes first; online it also leads the server's two categories.
    assertEquals(1003, music.get(0).get(0).typeId);
    OnlineMusicModel joy = music.get(0).get(0).files.get(2);
    assertEquals("Joy", joy.name);
    assertEquals(PackageUtils.getResourceUri(R.mipmap.video_edit_music_joy), joy.imageUrl);
    List<ResourceCategory<OnlineMusicModel>> musicGroups = music.get(1);
    // Online, one bundled group comes before the server's two, so Pop is at index 1 and there are
    // 3 groups. With the server down, Pop is at index 0 and there are 2.
    int first = online ? 1 : 0;
    assertEquals(first + 2, musicGroups.size());
    assertEquals("Pop", musicGroups.get(first).title);
    assertEquals(2, musicGroups.get(first).files.size());
    // Called after the checks so the second run of this helper starts from a fresh source.
    source.clearSubscriptions();
  }

  @Test public void catalogsComeFromTheServerAndFromTheSavedCopyWhenItIsDown() throws Exception {
    // The server-down run comes after the online run in the same test; up() in finally brings the
    // server back even if an assertion fails.
    fetchAndCheck(true);
    ContentServerListener.down();
    try {
      fetchAndCheck(false);
    } finally {
      ContentServerListener.up();
    }
  }

  @Test public void aServerErrorReachesTheCallersFailure() throws Exception {
    // Serves from the target directory instead of the shipped content, so the theme request fails;
    // the test only waits for the failure flag.
    ContentServerListener.up(new File("target"));
    try {
      AtomicBoolean failed = new AtomicBoolean();
      new EditorDataImpl(ServiceProvider.getDefaultService())
          .fetchOnlineThemes(into(new ArrayList<>(), failed), false);
      Wait.until(failed::get);
    } finally {
      ContentServerListener.up();
    }
  }

  @Test public void theUpdateCheckGivesTheServersVersion() {
    List<AppUpdateInfo> updates = new ArrayList<>();
    // checkUpdate hands each AppUpdateInfo to the consumer, and the wait ends on the first one.
    new UpdateDataSourceImpl().checkUpdate(updates::add);
    Wait.until(() -> !updates.isEmpty());
    assertEquals(2, updates.get(0).getVersionCode());
    assertTrue(updates.get(0).getUrl().startsWith("com.talvivia"));
  }
}
