/*
 * Checks the launcher activity, MainActivity. When left alone, it opens the recording screen and
 * finishes. Its two choices lead either to the recording screen or to picking a video, which
 * RecordScreenTest.pickVideo carries on to trimming.
 */
package com.talvivia.android.solo.video.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import com.talvivia.android.solo.video.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  @Test public void launcherOpensTheRecordScreen() {
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    // idleFor runs main-looper tasks posted with delays of up to 600 ms, so any delayed hand-off
    // has fired before the started intent is read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    Intent next = shadowOf(main.get()).getNextStartedActivity();
    assertEquals(RecordVideoActivity.class.getName(), next.getComponent().getClassName());
    // The launcher must finish itself after handing over.
    assertTrue(main.get().isFinishing());
  }

  @Test public void itsChoicesOpenTheRecordScreenOrTrimThePickedVideo() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.main_camera_txv).performClick();
    assertEquals(RecordVideoActivity.class.getName(),
        shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    // Draining the main looper between the two clicks lets the first click's pending work run
    // before the second.
    shadowOf(Looper.getMainLooper()).idle();
    main.findViewById(R.id.main_video_txv).performClick();
    RecordScreenTest.pickVideo(main);
  }
}
