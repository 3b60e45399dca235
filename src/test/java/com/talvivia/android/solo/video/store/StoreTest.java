/*
 * Walks the store screens against the download service that Device.downloadService sets up and a
 * content server that ContentServerListener takes down and brings back. It checks that the
 * catalogs load, that the store recovers from a failed load, and that a chosen theme or track
 * reaches the editor. Items reach the test through EventBus: setUp registers the test and onItem
 * collects each posted MediaItem in handedOn, and tearDown unregisters. Screens are chained with
 * next, which opens whatever activity the previous one started, while tap, loaded and useTrack
 * poll with Wait.until because catalogs and downloads arrive asynchronously.
 */
package com.talvivia.android.solo.video.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.talvivia.android.solo.video.ContentServerListener;
import com.talvivia.android.solo.video.Contrast;
import com.talvivia.android.solo.video.Device;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.Wait;
import com.talvivia.android.solo.video.data.model.MediaItem;
import com.talvivia.android.solo.video.store.view.MusicInfoActivity;
import com.talvivia.android.solo.video.store.view.StoreActivity;
import com.talvivia.android.solo.video.store.view.StoreMoreActivity;
import com.talvivia.android.solo.video.store.view.ThemeInfoActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
  /** What the store hands to the editor's theme and music tabs. */
  public final List<MediaItem> handedOn = new ArrayList<>();

  /**
   * Called by EventBus for each MediaItem posted while this instance is registered.
   */
  @Subscribe public void onItem(MediaItem item) {
    handedOn.add(item);
  }

  @Before public void setUp() throws Exception {
    Device.downloadService();
    // Every source the fake MediaPlayer opens reports a length of 6000 ms and prepares with no
    // delay, so tracks can prepare and play.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
    EventBus.getDefault().register(this);
  }

  @After public void tearDown() {
    // The default bus is one instance for the whole process; without this the old test object
    // would go on receiving items posted in later tests.
    EventBus.getDefault().unregister(this);
    // Brings the server back in case the test took it down.
    ContentServerListener.up();
  }

  public static <T extends Activity> T open(Class<T> type, Intent intent) {
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  public static <T extends Activity> T next(Activity from, Class<T> type) {
    // Consumes the next started intent, fails if it targets another class, then builds that
    // activity from the same intent so its extras arrive.
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return open(type, intent);
  }

  private static RecyclerView list(Activity activity, int id) {
    RecyclerView list = (RecyclerView) activity.findViewById(id);
    // Measured and laid out on every call, since rows may have arrived since the last pass;
    // without a layout findViewHolderForAdapterPosition finds no holder.
    list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 2000, 2000);
    return list;
  }

  /** Taps a row once it is listed: the catalogs can come in twice, bundled first, then online. */
  public static void tap(Activity activity, int id, int position) {
    // Each poll lays the list out again until the row has a holder; the click then does a fresh
    // lookup, as the rows can be replaced when the second catalog arrives.
    Wait.until(() -> list(activity, id).findViewHolderForAdapterPosition(position) != null);
    list(activity, id).findViewHolderForAdapterPosition(position).itemView.performClick();
    // Runs the main-thread work the click posted before returning.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Waits until the store shows its catalogs. */
  public static StoreActivity loaded(StoreActivity store) {
    Wait.until(() -> store.findViewById(R.id.root_success).getVisibility() == View.VISIBLE);
    return store;
  }

  /** Taps a track of a category and, once it is downloaded and playing, uses it. */
  public static void useTrack(MusicInfoActivity music, int position) {
    tap(music, R.id.store_music_list_rv, position);
    View use = music.findViewById(R.id.store_music_button);
    // The use button shows only after the track is downloaded and playing, so this wait covers
    // both.
    Wait.until(() -> use.getVisibility() == View.VISIBLE);
    use.performClick();
  }

  @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void theStoreRecoversWhenTheServerComesBackAndListsEveryCategory() {
    // Starting with the server down makes the first load fail and show the no-network view; the
    // retry button then loads again once the server is back.
    ContentServerListener.down();
    StoreActivity store = open(StoreActivity.class, new Intent());
    Wait.until(() -> store.findViewById(R.id.root_no_network).getVisibility() == View.VISIBLE);
    ContentServerListener.up();
    store.findViewById(R.id.store_no_network_btn).performClick();
    loaded(store);
    // The catalog served here has two theme entries and two music categories.
    assertEquals(2, list(store, R.id.store_theme_rv).getAdapter().getItemCount());
    assertEquals(2, list(store, R.id.store_music_rv).getAdapter().getItemCount());

    store.findViewById(R.id.rl_music_more).performClick();
    StoreMoreActivity more = next(store, StoreMoreActivity.class);
    assertEquals(2, list(more, R.id.rv).getAdapter().getItemCount());
    // The label of the first listed category must still read on its background.
    TextView label = (TextView) list(more, R.id.rv).findViewHolderForAdapterPosition(0).itemView
        .findViewById(R.id.store_item_tv);
    assertTrue(Contrast.of(label) >= 3);
  }

  @Test public void aThemeDownloadsInItsDialogAndIsHandedToTheEditor() {
    StoreActivity store = loaded(open(StoreActivity.class, new Intent()));
    // Position 1 of the theme row opens that category's theme list.
    tap(store, R.id.store_theme_rv, 1);
    ThemeInfoActivity themes = next(store, ThemeInfoActivity.class);
    assertEquals(2, list(themes, R.id.rv).getAdapter().getItemCount());
    tap(themes, R.id.rv, 0);
    Dialog dialog = ShadowDialog.getLatestDialog();
    View bar = dialog.findViewById(R.id.store_theme_download_item_get);
    // The first tap downloads and unpacks the theme; its MediaItem, type 3, carries the unpacked
    // path, which must exist on disk.
    bar.performClick();
    Wait.until(() -> !handedOn.isEmpty());
    assertEquals(3, handedOn.get(0).type);
    String unpacked = handedOn.get(0).theme.getTempPath();
    assertTrue(new File(unpacked).exists());

    // A second tap on the same bar, now downloaded, hands the theme on as type 1 with typeId 2 and
    // closes both the theme list and the store without any wait.
    bar.performClick();
    assertEquals(1, handedOn.get(1).type);
    assertEquals(2, handedOn.get(1).typeId);
    assertTrue(themes.isFinishing());
    assertTrue(store.isFinishing());
  }

  @Test public void aTrackDownloadsPlaysAndIsHandedToTheEditor() {
    StoreActivity store = loaded(open(StoreActivity.class, new Intent()));
    tap(store, R.id.store_music_rv, 0);
    MusicInfoActivity music = next(store, MusicInfoActivity.class);
    assertEquals(2, list(music, R.id.store_music_list_rv).getAdapter().getItemCount());
    useTrack(music, 0);
    MediaItem used = handedOn.get(0);
    assertEquals(2, used.type);
    // After the download the cover field holds a local file path, and that file is not empty.
    assertTrue(new File(used.music.getCoverUrl()).length() > 0);
    assertTrue(music.isFinishing());
  }
}
