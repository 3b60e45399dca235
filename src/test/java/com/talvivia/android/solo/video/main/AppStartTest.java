package com.talvivia.android.solo.video.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  @Test public void launcherOpensTheRecordScreen() {
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    Intent next = shadowOf(main.get()).getNextStartedActivity();
    assertEquals(RecordVideoActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(main.get().isFinishing());
  }
}
