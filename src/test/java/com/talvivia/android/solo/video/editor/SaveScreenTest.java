/*
 * Drives the save screen end to end under Robolectric. Each test builds real clips with the Media
 * helper, wraps them in an editor bean and launches VideoSaveActivity through save(). save()
 * returns only once the saved layout is visible. Results are then read back from HistoryStore,
 * whose first entry points at the written video, so saved() is only meaningful after save() has
 * returned. The checks cover output duration and size and the recorded history fields. With
 * several clips they also cover preview playback, sharing to an installed package and moving on to
 * a new recording.
 */
package com.talvivia.android.solo.video.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.talvivia.android.solo.video.Device;
import com.talvivia.android.solo.video.Media;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.Wait;
import com.talvivia.android.solo.video.data.bean.FilterBean;
import com.talvivia.android.solo.video.data.bean.HisteryBean;
import com.talvivia.android.solo.video.data.bean.VideoBean;
import com.talvivia.android.solo.video.data.bean.VideoEditorBean;
import com.talvivia.android.solo.video.data.editorsource.OnlineMusicModel;
import com.talvivia.android.solo.video.main.RecordVideoActivity;
import com.talvivia.android.solo.video.util.PreferencesManager;
import com.talvivia.android.solo.video.util.function.HistoryStore;
import com.talvivia.android.solo.video.view.IGLSufaceView;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SaveScreenTest {
  /**
   * Every file a test makes lives in the app's external "made" folder, so names passed to clip()
   * must differ within one test or later files overwrite earlier ones.
   */
  private final File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("made");

  /**
   * Writes a 640x360 video of the given length plus a 64x36 thumbnail, then describes both in a
   * VideoBean; the length is stored in milliseconds after rounding, so 4.5 s becomes 4500.
   */
  private VideoBean clip(String name, double seconds) {
    File file = Media.video(new File(dir, name + ".mp4"), seconds, 640, 360);
    VideoBean video = new VideoBean();
    video.videoFilePath = file.getPath();
    video.videoDuration = Math.round(seconds * 1000);
    video.scaleWidth = 640;
    video.clips[0] = Media.picture(new File(dir, name + ".png"), 64, 36).getPath();
    return video;
  }

  /** A bean as the editor's Save hands it over. */
  private VideoEditorBean bean(VideoBean... videos) {
    // Each bean gets its own FilterBean so a test can set its config, and a 10000 ms cap that is
    // above every clip total used here (at most 4.5 s).
    VideoEditorBean bean = new VideoEditorBean();
    bean.videos.addAll(Arrays.asList(videos));
    bean.filterBean = new FilterBean();
    bean.durationMax = 10000;
    return bean;
  }

  /** Opens the save screen and waits until the saved video is shown. */
  private VideoSaveActivity save(VideoEditorBean bean) {
    // Each test is a fresh process for the app: its singletons and caches start anew.
    ReflectionHelpers.setStaticField(com.talvivia.android.solo.video.ffmpeg.FFmpegTool.class, "mInstance", null);
    ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(android.support.v4.content.FileProvider.class, "sCache").clear();
    // The bean rides in the launching intent under "extra_data"; setup() takes the activity
    // through create, start and resume before the wait begins.
    VideoSaveActivity save = Robolectric.buildActivity(VideoSaveActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), VideoSaveActivity.class).putExtra("extra_data", bean))
        .setup().get();
    // Visibility of the saved layout is the only signal of a finished save that these tests rely
    // on.
    Wait.until(() -> save.findViewById(R.id.video_editor_saved_layout).getVisibility() == View.VISIBLE);
    return save;
  }

  /**
   * Takes the first history entry; each test here saves exactly once, so that entry is the video
   * just written, and an empty history makes get(0) throw.
   */
  private static File saved() {
    List<HisteryBean> history = new HistoryStore().loadHistory();
    return new File(history.get(0).videoPath);
  }

  @Test public void anUnchangedClipIsCopiedAndJoinsTheHistory() {
    // Storing the text "false" under the watermark key turns watermarking off, so the unchanged
    // clip can come out as a plain copy.
    PreferencesManager.getInstance().putString("KEY_IS_WATERMARK_VIDEO", "false");
    save(bean(clip("a", 2)));
    assertEquals(1, new HistoryStore().loadHistory().size());
    assertEquals(2.0, Media.duration(saved()), 0.1);
    // The history entry must also record a cover picture that exists on disk.
    assertTrue(new File(new HistoryStore().loadHistory().get(0).coverPath).isFile());
  }

  @Test public void oneClipIsFilteredCroppedOverlaidAndMixed() {
    VideoEditorBean bean = bean(clip("a", 4.5));
    bean.filterBean.config = "@adjust lut filter/B1_Vibrant.jpg";
    // A 360x360 window is cropped from the 640x360 clip, shifted 140 px right: 140 + 360 = 500
    // stays inside the 640 px width.
    bean.isCropVideo = true;
    bean.cropWidth = 360;
    bean.cropHeight = 360;
    bean.videos.get(0).cropDistanceX = 140;
    bean.themeTypeId = 2;
    bean.themeName = "Sunset";
    bean.themePath = Media.picture(new File(dir, "theme.png"), 360, 360).getPath();
    bean.watermarkPath = Media.picture(new File(dir, "mark.png"), 60, 20).getPath();
    bean.watermarkWidth = 60;
    bean.watermarkHeight = 20;
    // The 6 s tone is longer than the 4.5 s clip, yet the output is expected to keep the video's
    // 4.5 s.
    bean.musicModel = new OnlineMusicModel();
    bean.musicModel.name = "Joy";
    bean.musicModel.musicPath = Media.tone(new File(dir, "music.mp3"), 6).getPath();
    save(bean);
    HisteryBean entry = new HistoryStore().loadHistory().get(0);
    assertEquals("Sunset", entry.themeName);
    assertEquals("Joy", entry.musicName);
    assertEquals(4.5, Media.duration(saved()), 0.2);
    // The output size must match the crop window, not the 640x360 source.
    assertEquals(Arrays.asList(360, 360), Media.size(saved()));
  }

  @Test public void severalClipsBecomeOneThatPlaysSharesAndLeadsToANewRecording() {
    // Installing a package gives the share list a target at position 0, whose click is checked
    // below.
    PackageInfo whatsapp = new PackageInfo();
    whatsapp.packageName = "com.whatsapp";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
    Device.sharedStorage();
    PreferencesManager.getInstance().putString("KEY_IS_WATERMARK_VIDEO", "false");
    VideoSaveActivity save = save(bean(clip("a", 2), clip("b", 2)));
    File output = saved();
    // Two 2 s clips joined give 4.0 s within 0.2 s.
    assertEquals(4.0, Media.duration(output), 0.2);

    Device.knowsMedia(output);
    // Clicking the saved image opens a preview fragment; its video view exists only afterwards,
    // hence the wait.
    save.findViewById(R.id.video_editor_saving_img).performClick();
    Wait.until(() -> save.findViewById(R.id.fragment_preview_videoview) != null);
    IGLSufaceView preview = (IGLSufaceView) save.findViewById(R.id.fragment_preview_videoview);
    Device.drawSurface((GLSurfaceView) preview);
    Wait.until(preview::isPlaying);

    RecyclerView targets = (RecyclerView) save.findViewById(R.id.video_editor_saving_recyclerview);
    // A RecyclerView has no view holders until it is measured and laid out, so
    // findViewHolderForAdapterPosition would return null without these two calls.
    targets.measure(0, 0);
    targets.layout(0, 0, 320, 100);
    View whatsappItem = targets.findViewHolderForAdapterPosition(0).itemView;
    // Labels are light on the screen's dark background.
    assertTrue(Color.luminance(((TextView) whatsappItem.findViewById(R.id.video_detail_share_platform_txv)).getCurrentTextColor()) > 0.5f);
    whatsappItem.performClick();
    // The share intent must be aimed at the installed package and carry a stream URI that ends
    // with the saved file's name.
    Intent sent = shadowOf(save).getNextStartedActivity();
    assertEquals("com.whatsapp", sent.getPackage());
    assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(output.getName()));

    // The save button ends the flow by starting the recording screen.
    save.findViewById(R.id.video_editor_saving_save_btn).performClick();
    assertEquals(RecordVideoActivity.class.getName(),
        shadowOf(save).getNextStartedActivity().getComponent().getClassName());
  }
}
