/*
 * Drives VideoEditorActivity on a 360x640 dp screen with native graphics. It covers the filter,
 * theme and music pages, the theme text editor, the volume panel, round trips through the store,
 * and back and Save. setUp binds the download service and opens the editor on the two clips from
 * EditorTest.recorded. It feeds the editor's GL surface so the first frame shows. The helpers find
 * a page by fragment class, click a sub-tab, lay out a page's list at a fixed size so its rows
 * have view holders, and tap a row. Results are read from the shared bean and from
 * PreferencesManager.
 */
package com.talvivia.android.solo.video.editor;

import static com.talvivia.android.solo.video.editor.EditorTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import com.talvivia.android.solo.video.ContentServerListener;
import com.talvivia.android.solo.video.Contrast;
import com.talvivia.android.solo.video.Device;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.Wait;
import com.talvivia.android.solo.video.data.bean.FilterBean;
import com.talvivia.android.solo.video.data.bean.VideoEditorBean;
import com.talvivia.android.solo.video.data.editorsource.ThemeModel;
import com.talvivia.android.solo.video.editor.filter.FilterContract;
import com.talvivia.android.solo.video.editor.filter.FilterFragment;
import com.talvivia.android.solo.video.editor.music.MusicFragment;
import com.talvivia.android.solo.video.editor.theme.EditThemeTextActivity;
import com.talvivia.android.solo.video.editor.theme.ThemeFragment;
import com.talvivia.android.solo.video.editor.view.VideoThemeView;
import com.talvivia.android.solo.video.main.RecordVideoActivity;
import com.talvivia.android.solo.video.store.StoreTest;
import com.talvivia.android.solo.video.store.view.MusicInfoActivity;
import com.talvivia.android.solo.video.store.view.StoreActivity;
import com.talvivia.android.solo.video.store.view.ThemeInfoActivity;
import com.talvivia.android.solo.video.store.widget.DownloadProgressBar;
import com.talvivia.android.solo.video.util.PreferencesManager;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The editor's filter, theme and music tabs, its volume panel, back and Save, on a phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class EditorTabsTest {
  private VideoEditorActivity editor;
  /**
   * The bean put into the editor's intent. Tests read the editor's changes from this object, so
   * the activity must work on this same instance.
   */
  private VideoEditorBean bean;

  @Before public void setUp() throws Exception {
    Device.downloadService();
    // Any track the editor plays is a six-second one.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
    bean = EditorTest.recorded();
    editor = open();
    Device.drawSurface((GLSurfaceView) editor.findViewById(R.id.video_editor_videoview));
    // Advances the looper so the drawn first frame and any work it posts take effect before a test
    // starts.
    idle(500);
  }

  /** Opens the editor on the test's clips. */
  private VideoEditorActivity open() {
    return Robolectric.buildActivity(VideoEditorActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), VideoEditorActivity.class)
            .putExtra("EXTRA_VIDEO_EDITOR_BEAN", bean)).setup().get();
  }

  /**
   * Returns the first of the editor's fragments that is an instance of the given class. If there
   * is none, it throws an AssertionError naming the class.
   */
  private Fragment page(Class<? extends Fragment> type) {
    for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(fragment)) return fragment;
    }
    throw new AssertionError(type);
  }

  private static void tab(Fragment page, int index) {
    ((ViewGroup) page.getView().findViewById(R.id.tab_layout)).getChildAt(index).performClick();
    idle(100);
  }

  /** Shows the editor's page and checks that its first two sub-tabs read on what is behind them. */
  private void tabsRead(int index, Fragment page) {
    ((ViewPager) editor.findViewById(R.id.video_editor_viewpager)).setCurrentItem(index, false);
    idle(100);
    ViewGroup tabs = (ViewGroup) page.getView().findViewById(R.id.tab_layout);
    for (int i = 0; i < 2; i++) {
      assertTrue(Contrast.of((TextView) tabs.getChildAt(i)) >= 3);
    }
  }

  /** Whether the view lies inside the window, with a size. */
  static boolean onScreen(View view) {
    int[] at = new int[2];
    view.getLocationInWindow(at);
    View window = view.getRootView();
    // All four edges must lie inside the root view. In a 720 px wide window, a 100 px wide view at
    // x 650 ends at 750 and fails.
    return view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
        && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight();
  }

  private static RecyclerView list(Fragment page) {
    RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.editor_filter_recyclerview);
    // The list is measured and laid out at an exact 4000x230 so it lays out the rows the tests
    // tap. findViewHolderForAdapterPosition returns null for a row that is not laid out.
    list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(230, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 4000, 230);
    return list;
  }

  private static void tap(Fragment page, int position) {
    list(page).findViewHolderForAdapterPosition(position).itemView.performClick();
    idle(100);
  }

  @Test public void aFilterAppliesAndALockedGroupOpensAfterAShare() {
    Fragment filters = page(FilterFragment.class);
    tabsRead(1, filters);
    // recorded() starts the bean on the filter named "OR", so a different name shows the tap
    // applied a filter.
    tap(filters, 2);
    FilterBean applied = bean.filterBean;
    assertFalse("OR".equals(applied.name));
    // Tapped again, the applied filter stays marked.
    tap(filters, 2);
    assertTrue(applied.selected);
    // Groups delivered again fill the list once, and the restored filter is the one a new pick
    // unmarks.
    int shown = list(filters).getAdapter().getItemCount();
    ((FilterContract.FilterPresenterContract) ReflectionHelpers.getField(filters, "presenter"))
        .loadVideo(bean.videos.get(0).videoFilePath);
    idle(500);
    assertEquals(shown, list(filters).getAdapter().getItemCount());
    tap(filters, 3);
    List<FilterBean> items = ReflectionHelpers.getField(filters, "filterItems");
    // Picking row 3 must unmark the row picked before.
    assertFalse(items.get(2).selected);
    applied = bean.filterBean;

    // On sub-tab 1, the tapped row does not apply and opens the share dialog instead, so
    // bean.filterBean stays the same object.
    tab(filters, 1);
    tap(filters, 1);
    assertFalse(bean.filterBean != applied);
    Dialog share = ShadowDialog.getLatestDialog();
    RecyclerView targets = (RecyclerView) share.findViewById(R.id.share_deblocking_rv);
    // measure(0, 0) passes UNSPECIFIED for both sides. The dialog's list is then laid out at
    // 320x100 so row 0 has a holder.
    targets.measure(0, 0);
    targets.layout(0, 0, 320, 100);
    targets.findViewHolderForAdapterPosition(0).itemView.performClick();
    // Choosing a share target stores this flag, which unlocks the group.
    assertTrue(PreferencesManager.getInstance().getBoolean("KEY_FLTER_COLOR_SHARE", false));
    // The same row, tapped after the share, now applies a filter.
    tap(filters, 1);
    assertTrue(bean.filterBean.name.startsWith("C"));
  }

  /** Drags the strip ten steps of the given size from x, lets go and waits for it to settle. */
  private static void swipe(RecyclerView strip, int x, int step) {
    // Example: with x 300 and a step of -60, the ten moves go 240, 180, ... down to -300, 20 ms
    // apart. The finger lifts at 400 ms.
    long now = SystemClock.uptimeMillis();
    strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
    for (int i = 1; i <= 10; i++) {
      strip.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x + i * step, 10, 0));
    }
    strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x + 10 * step, 10, 0));
    // Two seconds of looper time let the fling and any snapping finish before the colour is read.
    idle(2000);
  }

  @Test public void themesApplyDownloadAndClear() {
    Fragment themes = page(ThemeFragment.class);
    // Waits for more than one sub-tab, that is, for the server's categories to join the first tab.
    Wait.until(() -> ((ViewGroup) themes.getView().findViewById(R.id.tab_layout)).getChildCount() > 1);
    tabsRead(2, themes);
    tap(themes, 2);
    assertEquals(1, bean.themeTypeId);
    assertNotNull(bean.themeName);
    // A bundled text theme has no colour of its own: its text is light on the video.
    assertTrue(Color.luminance(((TextView) editor.findViewById(R.id.video_editor_theme_txv)).getCurrentTextColor()) > 0.5f);

    list(themes).findViewHolderForAdapterPosition(2).itemView
        .findViewById(R.id.edit_text_theme).performClick();
    // Robolectric records the started intent without launching it, so the text editor is built
    // here from that intent.
    Intent edit = shadowOf(editor).getNextStartedActivity();
    assertEquals(EditThemeTextActivity.class.getName(), edit.getComponent().getClassName());
    EditThemeTextActivity text = Robolectric.buildActivity(EditThemeTextActivity.class, edit).setup().get();
    idle(500);
    for (int id : new int[] {R.id.edit_text_keyboard, R.id.edit_text_rgb, R.id.edit_text_time,
        R.id.edit_text_cancel, R.id.edit_text_save}) {
      assertTrue(onScreen(text.findViewById(id)));
    }
    EditText field = (EditText) text.findViewById(R.id.theme_edit_text_edittext);
    field.setText("Happy day");
    // The colour panel shows a row of cells; a swipe stops on one, which colours the text.
    text.findViewById(R.id.edit_text_rgb).performClick();
    idle(100);
    RecyclerView colors = (RecyclerView) text.findViewById(R.id.editor_bg_rgb_recyclerview);
    assertTrue(colors.getChildCount() >= 10);
    // The first cell's width sets the swipe step, so one swipe moves ten cells.
    int cell = colors.getChildAt(0).getWidth();
    swipe(colors, 300, -cell);
    int picked = field.getCurrentTextColor();
    assertTrue(picked != Color.WHITE);
    // Back at the strip's start, the first colour, white, is picked.
    swipe(colors, 10, 2 * cell);
    assertEquals(Color.WHITE, field.getCurrentTextColor());
    // The same swipe from the start lands on the same cell as the first time.
    swipe(colors, 300, -cell);
    assertEquals(picked, field.getCurrentTextColor());
    text.findViewById(R.id.edit_text_time).performClick();
    idle(100);
    for (int id : new int[] {R.id.tv_time_title, R.id.tv_time_tail, R.id.tv_time_lasting}) {
      assertTrue(Contrast.of((TextView) text.findViewById(id)) >= 3);
    }
    text.findViewById(R.id.tv_time_tail).performClick();
    idle(100);
    assertTrue(onScreen(text.findViewById(R.id.edit_text_save)));
    text.findViewById(R.id.edit_text_save).performClick();
    assertTrue(text.isFinishing());
    ThemeModel edited = ((VideoThemeView) editor.findViewById(R.id.video_editor_theme_view)).getThemeModel();
    assertEquals("Happy day", edited.text);
    // The theme stores its colour as a string, which Color.parseColor turns back into the picked
    // int.
    assertEquals(picked, Color.parseColor(edited.color));

    // Row 1 of the first sub-tab clears the theme, setting no name and type -1.
    tap(themes, 1);
    assertNull(bean.themeName);
    assertEquals(-1, bean.themeTypeId);

    // Row 2 on the server's sub-tab is not downloaded yet, so the wait covers the download before
    // the theme applies.
    tab(themes, 1);
    tap(themes, 2);
    Wait.until(() -> bean.themeName != null);
    assertEquals("Ocean", bean.themeName);
    assertEquals(2, bean.themeTypeId);

    // The store's theme comes back to the tab and applies.
    tap(themes, 0);
    StoreActivity store = StoreTest.loaded(StoreTest.next(editor, StoreActivity.class));
    StoreTest.tap(store, R.id.store_theme_rv, 1);
    ThemeInfoActivity info = StoreTest.next(store, ThemeInfoActivity.class);
    StoreTest.tap(info, R.id.rv, 0);
    View bar = ShadowDialog.getLatestDialog().findViewById(R.id.store_theme_download_item_get);
    bar.performClick();
    // The first click downloads, and the bar's type reads DOWNLOADTYPEOVER once done; the second
    // click uses the theme in the editor.
    Wait.until(() -> ((DownloadProgressBar) bar).getDownloadType().equals("DOWNLOADTYPEOVER"));
    bar.performClick();
    assertEquals("Sunset", bean.themeName);
  }

  @Test public void musicDownloadsPlaysAndItsVolumeIsKept() {
    Fragment music = page(MusicFragment.class);
    Wait.until(() -> ((ViewGroup) music.getView().findViewById(R.id.tab_layout)).getChildCount() > 1);
    tabsRead(3, music);
    tab(music, 1);
    tap(music, 2);
    // The tapped track is downloaded first, so the wait ends once the editor sets bean.musicModel.
    Wait.until(() -> bean.musicModel != null);
    assertTrue(new File(bean.musicModel.musicPath).length() > 0);

    music.getView().findViewById(R.id.editor_content_volume_layout).performClick();
    idle(100);
    View panel = editor.findViewById(R.id.video_editor_volume_control_view);
    assertEquals(View.VISIBLE, panel.getVisibility());
    ((android.widget.SeekBar) panel.findViewById(R.id.editor_volume_seekbar)).setProgress(80);
    CompoundButton original = (CompoundButton) panel.findViewById(R.id.editor_volume_origin_switch);
    assertTrue(original.getText().length() > 0);
    assertTrue(Contrast.of(original) >= 3);
    // Turns the original-sound switch; its stored value is not checked.
    original.performClick();
    panel.findViewById(R.id.editor_volume_save_btn).performClick();
    assertEquals(0.8f, PreferencesManager.getInstance().getFloat("KEY_MUSIC_VOLUME", 0), 0.01f);
    assertEquals(View.GONE, panel.getVisibility());

    // Row 0 of this sub-tab removes the music from the bean.
    tap(music, 0);
    assertNull(bean.musicModel);

    // A track from the store comes back to the tab and plays.
    tab(music, 0);
    // Row 0 of the first sub-tab opens the store.
    tap(music, 0);
    StoreActivity store = StoreTest.loaded(StoreTest.next(editor, StoreActivity.class));
    StoreTest.tap(store, R.id.store_music_rv, 1);
    MusicInfoActivity info = StoreTest.next(store, MusicInfoActivity.class);
    StoreTest.useTrack(info, 0);
    assertEquals("Slow Waves", bean.musicModel.name);
  }

  /** A music category with no tracks yet leaves the others shown. */
  @Test public void anEmptyMusicCategoryLeavesTheOthersShown() throws Exception {
    File content = new File("target/empty-category-content");
    Path shipped = Paths.get("stubs/server/content");
    // Files.walk lists each folder before the files inside it, so folders are created before files
    // are copied into them.
    for (Path from : Files.walk(shipped).toArray(Path[]::new)) {
      Path to = content.toPath().resolve(shipped.relativize(from).toString());
      if (Files.isDirectory(from)) Files.createDirectories(to);
      else Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
    }
    // An empty folder for one more music category with no tracks.
    new File(content, "music/3_Empty").mkdirs();
    ContentServerListener.up(content);
    try {
      // A new editor fetches from the changed content.
      editor = open();
      ViewGroup tabs = (ViewGroup) page(MusicFragment.class).getView().findViewById(R.id.tab_layout);
      // The bundled tracks, Pop, Chill and the empty category.
      Wait.until(() -> tabs.getChildCount() == 4);
    } finally {
      ContentServerListener.up();
    }
  }

  @Test public void backReturnsTheClipsToTheRecorderAndSaveHandsTheBeanOn() {
    // Once the first frame shows, Save is enabled and reads on its frame.
    ViewGroup saveFrame = (ViewGroup) editor.findViewById(R.id.video_editor_save_txv);
    assertNotNull(saveFrame.getBackground());
    assertTrue(Contrast.of((TextView) saveFrame.getChildAt(0)) >= 3);
    // Back first asks for confirmation, so the editor stays open until button1 is clicked.
    editor.onBackPressed();
    assertFalse(editor.isFinishing());
    ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    idle(100);
    Intent back = shadowOf(editor).getNextStartedActivity();
    assertEquals(RecordVideoActivity.class.getName(), back.getComponent().getClassName());
    assertTrue(editor.isFinishing());

    // A second editor on the same bean, whose Save must hand over both clips.
    VideoEditorActivity again = open();
    again.findViewById(R.id.video_editor_save_txv).performClick();
    Intent save = shadowOf(again).getNextStartedActivity();
    assertEquals(VideoSaveActivity.class.getName(), save.getComponent().getClassName());
    assertEquals(2, ((VideoEditorBean) save.getSerializableExtra("extra_data")).videos.size());
  }
}
