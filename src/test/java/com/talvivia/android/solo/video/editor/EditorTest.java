/*
 * Tests VideoEditorActivity on two generated 640x360 clips of 5 s each. It covers playing the
 * clips in turn, play and pause, showing and hiding the controls, panel layout on a phone,
 * trimming, the trim handles' bounds, reversing, speed, deleting, and retaking a shot through the
 * record screen. recorded builds the bean in the form the record screen hands over, and
 * EditorTabsTest reuses it. idle advances only the main looper's clock. Wait.until also lets real
 * time pass, so media work off the main thread (trimming, reversing) can finish.
 */
package com.talvivia.android.solo.video.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import com.talvivia.android.solo.video.Device;
import com.talvivia.android.solo.video.Media;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.Wait;
import com.talvivia.android.solo.video.data.bean.FilterBean;
import com.talvivia.android.solo.video.data.bean.VideoBean;
import com.talvivia.android.solo.video.data.bean.VideoEditorBean;
import com.talvivia.android.solo.video.editor.music.MusicFragment;
import com.talvivia.android.solo.video.editor.view.VideoClipControlView;
import com.talvivia.android.solo.video.main.RecordScreenTest;
import com.talvivia.android.solo.video.main.RecordVideoActivity;
import java.io.File;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
  private VideoEditorActivity editor;
  private VideoEditorBean bean;

  static void idle(long millis) {
    // Advances the looper's clock and runs what falls due, without waiting in real time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Two recorded shots, as the record screen hands them over. */
  static VideoEditorBean recorded() {
    File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("made");
    VideoEditorBean bean = new VideoEditorBean();
    for (String name : new String[] {"a", "b"}) {
      // Each shot lasts 5 s at 640x360.
      File clip = Media.video(new File(dir, name + ".mp4"), 5, 640, 360);
      Device.knowsMedia(clip);
      VideoBean video = new VideoBean();
      video.videoFilePath = clip.getPath();
      bean.videos.add(video);
    }
    // Two pieces of 5 s each give the 10000 ms total that the speed test starts from.
    bean.mVideoNumberOfPieces = 2;
    bean.durationMax = 10000;
    bean.videoShape = 1;
    bean.filterBean = new FilterBean();
    bean.filterBean.name = "OR";
    return bean;
  }

  @Before public void setUp() {
    bean = recorded();
    editor = Robolectric.buildActivity(VideoEditorActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), VideoEditorActivity.class)
            .putExtra("EXTRA_VIDEO_EDITOR_BEAN", bean)).setup().get();
    Device.drawSurface((GLSurfaceView) editor.findViewById(R.id.video_editor_videoview));
    idle(500);
  }

  private void click(int id) {
    editor.findViewById(id).performClick();
    idle(100);
  }

  @Test public void theClipsPlayOneAfterAnother() {
    assertTrue(editor.isPlaying());
    assertEquals(0, bean.currentPosition);
    // 5200 ms is past the end of the first 5 s clip, so playback has moved to clip index 1.
    idle(5200);
    assertEquals(1, bean.currentPosition);
    click(R.id.video_editor_play_btn);
    assertFalse(editor.isPlaying());
    View controls = editor.findViewById(R.id.video_editor_control_layout);
    int shown = controls.getVisibility();
    click(R.id.video_editor_videoview);
    // Tapping the video toggles the controls, and a second tap restores them, whatever they
    // started as.
    assertEquals(shown == View.VISIBLE ? View.GONE : View.VISIBLE, controls.getVisibility());
    click(R.id.video_editor_videoview);
    assertEquals(shown, controls.getVisibility());
  }

  /** Draws the editor's window into a bitmap, as the screen would. */
  private void draw() {
    View window = editor.getWindow().getDecorView();
    // Draws into a bitmap the size of the window, so the panels' drawing code runs; any exception
    // fails the test.
    window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
  }

  @Test @Config(qualifiers = "w360dp-h640dp")
  public void onAPhoneTheTabsAreOnScreenAndTheSpeedAndVolumePanelsDraw() {
    int height = editor.getWindow().getDecorView().getHeight();
    int[] at = new int[2];
    View tabs = editor.findViewById(R.id.video_editor_tablayout);
    tabs.getLocationInWindow(at);
    // The tab bar must end within the window, and the pager must start more than one tab-bar
    // height above its bottom.
    assertTrue(at[1] + tabs.getHeight() <= height);
    editor.findViewById(R.id.video_editor_viewpager).getLocationInWindow(at);
    assertTrue(at[1] < height - tabs.getHeight());

    click(R.id.editor_settings_speed_txv);
    draw();
    editor.findViewById(R.id.video_editor_speed_control_view).findViewById(R.id.editor_clip_cancel_btn).performClick();
    // The volume button lives in the music page.
    for (android.support.v4.app.Fragment page : editor.getSupportFragmentManager().getFragments()) {
      if (page instanceof MusicFragment) page.getView().findViewById(R.id.editor_content_volume_layout).performClick();
    }
    idle(100);
    assertEquals(View.VISIBLE, editor.findViewById(R.id.video_editor_volume_control_view).getVisibility());
    draw();
  }

  @Test public void aClipIsTrimmedToTheChosenRange() {
    click(R.id.editor_settings_clip_txv);
    VideoClipControlView panel = (VideoClipControlView) editor.findViewById(R.id.video_editor_clip_control_view);
    assertEquals(View.VISIBLE, panel.getVisibility());
    idle(1500);
    // The left handle is dragged a third of the way in.
    View handles = panel.findViewById(R.id.editor_clip_drag_layout);
    long now = SystemClock.uptimeMillis();
    // The finger goes down at x 8 and moves in 10 px steps up to 108, where it lifts.
    handles.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 8, 20, 0));
    for (int x = 18; x <= 108; x += 10) {
      handles.dispatchTouchEvent(MotionEvent.obtain(now, now + x, MotionEvent.ACTION_MOVE, x, 20, 0));
    }
    handles.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, 108, 20, 0));
    idle(1500);
    panel.findViewById(R.id.editor_clip_save_btn).performClick();
    // The trimmed copy is written in the background; its path contains "clipVideo" once the bean
    // points at it.
    Wait.until(() -> bean.videos.get(0).videoFilePath.contains("clipVideo"));
    VideoBean trimmed = bean.videos.get(0);
    assertTrue(trimmed.videoDuration < 5000);
    // Duration is in ms and Media.duration in seconds: a 3400 ms trim must measure 3.4 ± 0.2 s.
    assertEquals(trimmed.videoDuration / 1000.0, Media.duration(new File(trimmed.videoFilePath)), 0.2);
  }

  /** Drags a handle of the clip panel from x by dx, as a finger would. */
  private static void drag(View handles, float x, float dx) {
    long now = SystemClock.uptimeMillis();
    handles.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 20, 0));
    for (int step = 1; step <= 10; step++) {
      // Ten equal steps: with dx -5000 from x 10, the moves run -490, -990, ... to -4990.
      handles.dispatchTouchEvent(MotionEvent.obtain(now, now + step, MotionEvent.ACTION_MOVE, x + dx * step / 10, 20, 0));
    }
    handles.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x + dx, 20, 0));
    idle(500);
  }

  @Test public void theTrimHandlesNeitherCrossNorLeaveThePanel() {
    click(R.id.editor_settings_clip_txv);
    idle(1500);
    View handles = editor.findViewById(R.id.editor_clip_drag_layout);
    View left = handles.findViewById(R.id.video_editor_clip_left_view);
    View right = handles.findViewById(R.id.video_editor_clip_right_view);
    // A drag far to the left must stop at 0, and a drag far to the right must stop at the panel's
    // edge.
    drag(handles, left.getX() + 2, -5000);
    assertEquals(0, left.getX(), 0);
    drag(handles, right.getX() + 2, 5000);
    assertTrue(right.getX() + right.getWidth() <= handles.getWidth());
    // Dragging the left handle far right moves it in but never past the right handle.
    drag(handles, left.getX() + 2, 5000);
    assertTrue(left.getX() > 0);
    assertTrue(left.getX() <= right.getX());
  }

  @Test public void aClipIsReversedThenTurnedBackWithoutASecondPass() {
    String original = bean.videos.get(0).videoFilePath;
    click(R.id.editor_settings_reverse_txv);
    // The reversed copy is made in the background and keeps the 5 s length.
    Wait.until(() -> bean.videos.get(0).videoFilePath.contains("reverseVideo"));
    String reversed = bean.videos.get(0).videoFilePath;
    assertTrue(reversed.contains("reverseVideo"));
    assertEquals(5.0, Media.duration(new File(reversed)), 0.2);
    // Turning reverse off restores the original path directly, so no second reversal is awaited.
    click(R.id.editor_settings_reverse_txv);
    assertFalse(bean.videos.get(0).isReverse);
    assertEquals(original, bean.videos.get(0).videoFilePath);
  }

  @Test public void speedAndDeleteChangeTheClips() {
    click(R.id.editor_settings_speed_txv);
    View panel = editor.findViewById(R.id.video_editor_speed_control_view);
    ((SeekBar) panel.findViewById(R.id.speed_progress_bar)).setProgress(15);
    panel.findViewById(R.id.editor_clip_save_btn).performClick();
    assertEquals(2.0f, bean.videos.get(0).speed, 0.01f);
    assertEquals(2500 + 5000, bean.durationMax);

    click(R.id.video1_image);
    // After the delete, the total of 2500 shows the sped-up first clip is the one left.
    click(R.id.editor_settings_delete_txv);
    assertEquals(1, bean.videos.size());
    assertEquals(2500, bean.durationMax);
  }

  @Test public void aRetakenShotReplacesTheClip() {
    click(R.id.video1_image);
    click(R.id.editor_settings_retake_txv);
    ((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
        .findViewById(R.id.retake_video_tx).performClick();
    Intent retake = shadowOf(editor).getNextStartedActivity();
    assertEquals(RecordVideoActivity.class.getName(), retake.getComponent().getClassName());
    // The record screen built from the retake intent records a new shot for the bean.
    RecordVideoActivity record = RecordScreenTest.openRecordScreen(retake);
    record.findViewById(R.id.record_video_record_iv).performClick();
    idle(1000 + 10000 / 2 + 500);
    assertTrue(record.isFinishing());
    // The new shot's path replaces clip 1's path, the bean leaves retake mode, and clip 1 is
    // selected.
    assertTrue(bean.videos.get(1).videoFilePath.contains("DCIM/Camera"));
    assertFalse(bean.isRephotograph);
    assertEquals(1, bean.currentPosition);
  }
}
