package com.talvivia.android.solo.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Looper;
import android.view.View;
import com.talvivia.android.solo.video.main.MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

/**
 * Starts the app under Robolectric, the host here, as Android would: the Application, then the
 * launcher, the looper running, each screen the app starts opened in turn, and the permissions it
 * asks for granted as a user would. The device has a back camera that records. A screenshot of each screen goes
 * to the folder named by the system property "screenshots" (target/screenshots by default).
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

  @Test public void run() throws Exception {
    File folder = new File(System.getProperty("screenshots", "target/screenshots"));
    folder.mkdirs();
    Application app = RuntimeEnvironment.getApplication();
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    ShadowCamera.addCameraInfo(0, back);
    ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
        ShadowCamcorderProfile.createProfile(30, 1, 2, 2, 2400000, 30, 1280, 720, 3, 128000, 44100, 1));

    Activity screen = Robolectric.buildActivity(MainActivity.class, launcher(app)).setup().get();
    for (int shown = 1; screen != null; shown++) {
      Activity next = null;
      for (int step = 0; step < 50 && next == null; step++) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        answerPermissions(app, screen);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Only the app's own screens are opened; the system's (permission prompts) are answered.
        if (started != null && started.getComponent() != null) {
          screenshot(screen, new File(folder, shown + "-" + screen.getClass().getSimpleName() + ".png"));
          next = Robolectric.buildActivity(
              Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class),
              started).setup().get();
        }
      }
      if (next == null) {
        screenshot(screen, new File(folder, shown + "-" + screen.getClass().getSimpleName() + ".png"));
        System.out.println("Screenshots in " + folder.getAbsolutePath());
      }
      screen = next;
    }
  }

  private static Intent launcher(Application app) {
    return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
  }

  /** Grants what the screen asked for, as the user would, and hands it the answer. */
  private static void answerPermissions(Application app, Activity screen) {
    ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
    if (request != null && !Arrays.asList(request.requestedPermissions).isEmpty()
        && app.checkSelfPermission(request.requestedPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
      shadowOf(app).grantPermissions(request.requestedPermissions);
      int[] granted = new int[request.requestedPermissions.length];
      Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
      screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }
  }

  private static void screenshot(Activity screen, File file) throws Exception {
    View root = screen.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
        Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
