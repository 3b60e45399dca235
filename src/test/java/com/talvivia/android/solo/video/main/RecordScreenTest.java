/*
 * Drives the recording screen under Robolectric through its own views: the configuration panels,
 * the record, delete and cancel buttons, the filter strip, tap-to-focus and the gallery pick.
 * setUp builds a fresh activity for every test through openRecordScreen, which registers the fake
 * device first. Time moves only when a test calls idle, which advances the main looper's fake
 * clock, so recording, rings and timed hides progress tick by tick under the test's control.
 * Results are read from the views, from the camera helper inside the preview, or from the intent
 * the screen starts for the editor or clip screen, whose extras carry the choices made.
 * openRecordScreen, idle and pickVideo are static and use no test state.
 */
package com.talvivia.android.solo.video.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.talvivia.android.solo.video.Contrast;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.data.bean.VideoEditorBean;
import com.talvivia.android.solo.video.editor.VideoEditorActivity;
import com.talvivia.android.solo.video.main.view.RecordPartView;
import com.talvivia.android.solo.video.view.SoloCameraGLSurfaceView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class RecordScreenTest {
  /**
   * Rebuilt by setUp for each test; click, parts, editorBean and choicesRead all act on it.
   */
  private RecordVideoActivity activity;

  /** A phone with a back and a front camera whose user has granted the permissions. */
  public static RecordVideoActivity openRecordScreen(Intent intent) {
    // Everything the fake device offers is registered before the activity is built, because
    // setup() runs its create, start and resume in one go; the profile is added for camera id 0 at
    // QUALITY_HIGH.
    ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
        ShadowCamcorderProfile.createProfile(30, 1, 2, 2, 2400000, 30, 1280, 720, 3, 128000, 44100, 1));
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // One CameraInfo per facing, with the facing constant itself used as the camera id: 0 for
    // back, 1 for front.
    for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
      Camera.CameraInfo info = new Camera.CameraInfo();
      info.facing = facing;
      ShadowCamera.addCameraInfo(facing, info);
    }
    RecordVideoActivity activity =
        Robolectric.buildActivity(RecordVideoActivity.class, intent).setup().get();
    // Runs the main-looper tasks due within the first 100 ms of fake time, so work posted during
    // start-up has run before a test inspects the screen.
    idle(100);
    return activity;
  }

  public static void idle(long millis) {
    // Advances the fake clock by millis and runs each task that falls due in that span, in time
    // order.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  @Before public void setUp() {
    activity = openRecordScreen(new Intent(RuntimeEnvironment.getApplication(), RecordVideoActivity.class));
  }

  private void click(int id) {
    // The 50 ms idle after the click lets work the click posts run before the caller's next
    // assertion.
    activity.findViewById(id).performClick();
    idle(50);
  }

  private RecordPartView parts() {
    return (RecordPartView) activity.findViewById(R.id.record_video_part_view);
  }

  /** Records one shot: the ring runs for its share of the length, then the shot is kept. */
  private void recordShot(long shotMillis) {
    click(R.id.record_video_record_iv);
    // Advances in 100 ms ticks so each tick's tasks run before the clock moves on; the 1200 ms
    // past the shot's length lets it end and be kept. Example: 5000 ms gives t = 0, 100, ...,
    // 6200, which is 63 ticks or 6.3 s.
    for (long t = 0; t <= shotMillis + 1200; t += 100) {
      idle(100);
    }
  }

  private VideoEditorBean editorBean() {
    // getNextStartedActivity takes the intent off the queue, so this can be called once per
    // launch; it fails unless that launch targets the editor.
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(VideoEditorActivity.class.getName(), started.getComponent().getClassName());
    return (VideoEditorBean) started.getSerializableExtra("EXTRA_VIDEO_EDITOR_BEAN");
  }

  @Test public void thePreviewOpensTheBackCamera() {
    SoloCameraGLSurfaceView preview = (SoloCameraGLSurfaceView) activity.findViewById(R.id.recordvideo_textureview);
    assertNotNull(preview.cameraHelper.camera);
    assertTrue(preview.cameraHelper.backCamera);
    // The switch is checked straight after the click's 50 ms idle, so it has to take effect within
    // that time.
    click(R.id.record_video_direction_iv);
    assertFalse(preview.cameraHelper.backCamera);
  }

  @Test public void shotsAreRecordedIntoTheBarAndTheEditorGetsThem() {
    // Configuration: 2 shots of 10 s in all, 16:9.
    click(R.id.record_video_configuration_rootview);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.record_video_configuration_infolist).getVisibility());
    // The shots chooser is opened before a count is picked; with 2 shots the bar has two parts.
    click(R.id.shots_no_select_rootview);
    click(R.id.shots_2);
    click(R.id.record_video_configuration_canvas_16_9);
    assertEquals(2, parts().getPartNum());

    // With 10 s over 2 shots, a 5000 ms shot fills one part.
    recordShot(5000);
    assertEquals(1, parts().getFinishedPartNum());
    // Delete drops the last shot.
    click(R.id.record_delete_video_iv);
    assertEquals(0, parts().getFinishedPartNum());
    // Cancel, tapped while the ring runs, drops the shot being recorded. The host's frames are
    // paused meanwhile: running, the host would take the ring to its end at once.
    ShadowChoreographer.setPaused(true);
    click(R.id.record_video_record_iv);
    // 4 s in, short of the 5 s share, so the shot is still running when cancel is tapped.
    idle(1000 + 3000);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel_text).getVisibility());
    click(R.id.cancel_text);
    ShadowChoreographer.setPaused(false);
    assertEquals(0, parts().getFinishedPartNum());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.record_video_record_iv).getVisibility());

    recordShot(5000);
    recordShot(5000);
    // Filling both parts launches the editor with no further tap.
    VideoEditorBean bean = editorBean();
    assertEquals(2, bean.videos.size());
    assertEquals(2, bean.mVideoNumberOfPieces);
    assertEquals(10000, bean.durationMax);
    // 2 is the shape the 16:9 canvas choice yields.
    assertEquals(2, bean.videoShape);
    // The screen finishes once it hands off to the editor.
    assertTrue(activity.isFinishing());
  }

  /** Whether each choice, the chosen one among them, reads on what is behind it. */
  private void choicesRead(int... ids) {
    // The 500 ms idle lets the chooser finish appearing before its text is checked.
    idle(500);
    for (int id : ids) {
      // Contrast.of must give at least 3 for each id, the selected choice included.
      assertTrue(Contrast.of((TextView) activity.findViewById(id)) >= 3);
    }
  }

  /**
   * Uses Robolectric's native graphics, which choicesRead's checks run under.
   */
  @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void theDurationAndTheFilterGoToTheEditor() {
    click(R.id.record_video_configuration_rootview);
    click(R.id.time_no_select_rootview);
    choicesRead(R.id.time_10, R.id.time_15, R.id.time_20, R.id.time_30, R.id.time_60);
    click(R.id.time_30);
    click(R.id.shots_no_select_rootview);
    choicesRead(R.id.shots_1, R.id.shots_2, R.id.shots_3);
    click(R.id.shots_1);
    click(R.id.record_video_filter_iv);
    RecyclerView strip = (RecyclerView) activity.findViewById(R.id.record_video_filter_rv);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.record_video_filter_top_rl).getVisibility());
    // Adapter position 2 is the filter the bean later reports by the name B2.
    strip.findViewHolderForAdapterPosition(2).itemView.performClick();
    idle(50);
    // One 30 s shot fills the single part and ends recording.
    recordShot(30000);
    VideoEditorBean bean = editorBean();
    assertEquals(30000, bean.durationMax);
    assertEquals(1, bean.videos.size());
    assertEquals("B2", bean.filterBean.name);
  }

  @Test public void aTapFocusesWhereItLands() {
    View preview = activity.findViewById(R.id.recordvideo_textureview);
    long now = SystemClock.uptimeMillis();
    // Down and up at the same point, 50 ms apart, make a tap at (100, 150) in the preview's own
    // coordinates.
    preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 150, 0));
    preview.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 150, 0));
    View ring = activity.findViewById(R.id.recordvideo_camera_focus_image);
    assertEquals(View.VISIBLE, ring.getVisibility());
    // The ring must hide itself within 1100 ms of the tap.
    idle(1100);
    assertEquals(View.GONE, ring.getVisibility());
  }

  /** Answers the gallery the screen opened with a video; returns what opens the clip screen. */
  static Intent pickVideo(Activity screen) {
    Intent pick = shadowOf(screen).getNextStartedActivity();
    assertEquals(Intent.ACTION_PICK, pick.getAction());
    // Replies to the pick as a gallery would, with a file URI; receiveResult hands it to the
    // screen's onActivityResult.
    shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
        new Intent().setData(Uri.parse("file:///sdcard/picked.mp4")));
    Intent clip = shadowOf(screen).getNextStartedActivity();
    assertEquals(ClipVideoActivity.class.getName(), clip.getComponent().getClassName());
    assertEquals("//sdcard/picked.mp4", clip.getStringExtra("EXTRA_VIDEO_PATH"));
    return clip;
  }

  @Test public void aPickedVideoIsTrimmedInTheClipScreen() {
    click(R.id.record_add_video_iv);
    // 10000 / 3 is 3333 in integer math; with the configuration left untouched, that is the length
    // the clip screen is given.
    assertEquals(10000 / 3, pickVideo(activity).getLongExtra("EXTRA_VIDEO_DURATION", 0));
  }
}
