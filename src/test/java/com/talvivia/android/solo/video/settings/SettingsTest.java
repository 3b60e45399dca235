/*
 * Opens the settings screen, checks that both switches read and start with watermark on and HD
 * off, flips them, and confirms each change through the code that reads it later: the watermark as
 * a string preference and HD through VideoUtils.updateScaleWidth.
 */
package com.talvivia.android.solo.video.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import com.talvivia.android.solo.video.Contrast;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.data.bean.VideoBean;
import com.talvivia.android.solo.video.util.PreferencesManager;
import com.talvivia.android.solo.video.util.function.VideoUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void theSwitchesChangeWhatTheSaveReads() {
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    SwitchCompat watermark = (SwitchCompat) settings.findViewById(R.id.settings_watermark_switch);
    SwitchCompat hd = (SwitchCompat) settings.findViewById(R.id.settings_hd_switch);
    // The page reads here, on the light window, as on Home's dark one.
    assertTrue(Contrast.of(watermark) >= 3);
    assertTrue(Contrast.of(hd) >= 3);
    assertTrue(watermark.isChecked());
    assertFalse(hd.isChecked());
    // Each click is expected to store its switch's new value at once, before the page is closed.
    watermark.performClick();
    hd.performClick();
    // The save screen reads the watermark switch as this string, and HD through the scale width.
    assertEquals("false", PreferencesManager.getInstance().getString("KEY_IS_WATERMARK_VIDEO", null));
    VideoBean video = new VideoBean();
    video.videoWidth = 1920;
    // After the HD switch, a 1920-wide video gets a scale width of 1080.
    VideoUtils.updateScaleWidth(video);
    assertEquals(1080, video.scaleWidth);
    // The close text finishes the activity.
    settings.findViewById(R.id.settings_close_txv).performClick();
    assertTrue(settings.isFinishing());
  }
}
