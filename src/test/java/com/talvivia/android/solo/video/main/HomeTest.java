/*
 * Tests the home screen: page switching by the nav buttons, the add overlay and its choices, the
 * history grid with its detail screen, and the rate dialog. openHome starts HomeActivity with or
 * without the rate flag and lets the looper run. click() follows each click with a 600 ms idle.
 * saveTwo() writes two history entries backed by real 1 s videos. grid() lays out the list so its
 * holders exist. dialogWith() finds the newest showing dialog that holds a given view.
 */
package com.talvivia.android.solo.video.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import com.talvivia.android.solo.video.Contrast;
import com.talvivia.android.solo.video.Device;
import com.talvivia.android.solo.video.Media;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.data.bean.HisteryBean;
import com.talvivia.android.solo.video.main.creation.VideoDetailActivity;
import com.talvivia.android.solo.video.util.PreferencesManager;
import com.talvivia.android.solo.video.util.function.HistoryStore;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

  /**
   * The flag goes in as EXTRA_SHOW_RATE_DIALOG; the 100 ms idle lets work posted during start-up
   * run before a test looks at the screen.
   */
  private static HomeActivity openHome(boolean rate) {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
            .putExtra("EXTRA_SHOW_RATE_DIALOG", rate)).setup().get();
    RecordScreenTest.idle(100);
    return home;
  }

  /** The last dialog shown that holds the given view. */
  static android.app.Dialog dialogWith(int id) {
    java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
    // Searching from the end returns the newest match; isShowing skips dismissed dialogs, so the
    // result is null once the wanted dialog is gone.
    for (int i = shown.size() - 1; i >= 0; i--) {
      if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
        return shown.get(i);
      }
    }
    return null;
  }

  /**
   * The 600 ms idle after each click lets delayed posts and transitions finish before the test
   * asserts on visibility or page.
   */
  private static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
    RecordScreenTest.idle(600);
  }

  /** Two saved videos, written to the history as a save writes them: oldest first. */
  private static ArrayList<HisteryBean> saveTwo() {
    ArrayList<HisteryBean> saved = new ArrayList<>();
    // Entries get IDs 1 and 2 and names "video 1" and "video 2", each backed by a 1 s 320x240
    // video in the external files folder.
    for (int i = 1; i <= 2; i++) {
      HisteryBean bean = new HisteryBean();
      bean.ID = i;
      bean.name = "video " + i;
      bean.time = "2026-12-0" + i;
      File video = Media.video(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "v" + i + ".mp4"), 1, 320, 240);
      Device.knowsMedia(video);
      bean.videoPath = video.getPath();
      saved.add(bean);
    }
    // The whole list is written in one call, oldest entry first.
    new HistoryStore().saveHistory(saved);
    return saved;
  }

  /**
   * Measuring and laying out at 320x1000 creates holders for both items; without it,
   * findViewHolderForAdapterPosition returns null.
   */
  private static RecyclerView grid(HomeActivity home) {
    RecyclerView grid = (RecyclerView) home.findViewById(R.id.home_recyclerview);
    grid.measure(0, 0);
    grid.layout(0, 0, 320, 1000);
    return grid;
  }

  /**
   * Reads the title text of the item at that position; titles are compared as shown, so "video 2"
   * appears as "VIDEO 2".
   */
  private static String title(RecyclerView grid, int position) {
    return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView
        .findViewById(R.id.home_creation_title_txv)).getText().toString();
  }

  /**
   * Native graphics mode is set for this test, the only one here with Contrast checks.
   */
  @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void theNavButtonsSwitchPagesAndTheOverlayOpensAndCloses() {
    HomeActivity home = openHome(false);
    ViewPager pager = (ViewPager) home.findViewById(R.id.home_content_layout);
    click(home, R.id.home_settings_layout);
    // The settings button shows page 1 and the creation button page 0; with no history, the empty
    // layout is visible.
    assertEquals(1, pager.getCurrentItem());
    // Both settings switches must reach a contrast ratio of at least 3.
    assertTrue(Contrast.of((TextView) home.findViewById(R.id.settings_watermark_switch)) >= 3);
    assertTrue(Contrast.of((TextView) home.findViewById(R.id.settings_hd_switch)) >= 3);
    click(home, R.id.home_creation_layout);
    assertEquals(0, pager.getCurrentItem());
    assertEquals(View.VISIBLE, home.findViewById(R.id.home_empty_layout).getVisibility());

    View overlay = home.findViewById(R.id.home_choose_layout);
    click(home, R.id.home_video_add_layout);
    assertEquals(View.VISIBLE, overlay.getVisibility());
    click(home, R.id.home_choose_cancel_layout);
    assertEquals(View.GONE, overlay.getVisibility());
    click(home, R.id.home_video_add_layout);
    // The back key closes the overlay just as the cancel button does.
    home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    RecordScreenTest.idle(600);
    assertEquals(View.GONE, overlay.getVisibility());
  }

  @Test public void theChoicesOpenTheRecordScreenOrTrimThePickedVideo() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    HomeActivity home = openHome(false);
    click(home, R.id.home_video_add_layout);
    click(home, R.id.home_camera_txv);
    assertEquals(RecordVideoActivity.class.getName(),
        shadowOf(home).getNextStartedActivity().getComponent().getClassName());

    click(home, R.id.home_video_add_layout);
    click(home, R.id.home_video_txv);
    RecordScreenTest.pickVideo(home);
  }

  @Test public void theHistoryListsNewestFirstAndTheDetailPlaysAndDeletes() {
    ArrayList<HisteryBean> saved = saveTwo();
    HomeActivity home = openHome(false);
    RecyclerView grid = grid(home);
    assertEquals(View.GONE, home.findViewById(R.id.home_empty_layout).getVisibility());
    // Saved oldest first, the history is shown newest first, so entry 2 leads the grid.
    assertEquals(Arrays.asList("VIDEO 2", "VIDEO 1"), Arrays.asList(title(grid, 0), title(grid, 1)));

    // Clicking the first item opens the detail screen for video 2.
    grid.findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent open = shadowOf(home).getNextStartedActivity();
    assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());
    VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, open).setup().get();
    Device.drawSurface((GLSurfaceView) detail.findViewById(R.id.video_detail_videoview));
    click(detail, R.id.video_detail_play_frame);
    // The 1 s video is shown as "00:01".
    assertEquals("00:01", ((TextView) detail.findViewById(R.id.video_detail_duration_txv)).getText().toString());

    click(detail, R.id.video_detail_delete_txv);
    // button1 is the dialog's positive button, which confirms the delete.
    dialogWith(android.R.id.button1).findViewById(android.R.id.button1).performClick();
    RecordScreenTest.idle(50);
    assertTrue(detail.isFinishing());
    // The detail screen's result is passed back by hand with code 105, since these separately
    // built activities do not deliver it to each other.
    shadowOf(home).receiveResult(open, 105, shadowOf(detail).getResultIntent());
    // Deleting video 2 removes its file and leaves only entry 1 in both the grid and the store.
    assertFalse(new File(saved.get(1).videoPath).exists());
    assertEquals(Arrays.asList("VIDEO 1"), Arrays.asList(title(grid(home), 0)));
    assertEquals(1, new HistoryStore().loadHistory().size());
    assertEquals(1, new HistoryStore().loadHistory().get(0).ID);
  }

  @Test public void theRateDialogShowsOnlyWhenAskedAndDue() {
    openHome(true);
    // With the flag set and no earlier rating time, the rate dialog appears and is dismissed.
    dialogWith(R.id.rate_rating_bar).dismiss();
    // Storing now as the last rate time makes the dialog not due, so the second open with the flag
    // must show none.
    PreferencesManager.getInstance().putLong("KEY_RATE_LAST_TIME", System.currentTimeMillis());
    openHome(true);
    assertNull(dialogWith(R.id.rate_rating_bar));
  }
}
