package com.talvivia.android.solo.video.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import com.talvivia.android.solo.video.Device;
import com.talvivia.android.solo.video.Media;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.Wait;
import com.talvivia.android.solo.video.data.bean.FilterBean;
import com.talvivia.android.solo.video.data.bean.VideoBean;
import com.talvivia.android.solo.video.data.bean.VideoEditorBean;
import java.io.File;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
  private VideoEditorActivity editor;
  private VideoEditorBean bean;

  static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Two recorded shots, as the record screen hands them over. */
  static VideoEditorBean recorded() {
    File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("made");
    VideoEditorBean bean = new VideoEditorBean();
    for (String name : new String[] {"a", "b"}) {
      File clip = Media.video(new File(dir, name + ".mp4"), 5, 640, 360);
      Device.knowsMedia(clip);
      VideoBean video = new VideoBean();
      video.videoFilePath = clip.getPath();
      bean.videos.add(video);
    }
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

  @Test public void theClipsPlay() {
    assertTrue(editor.isPlaying());
    editor.findViewById(R.id.video_editor_play_btn).performClick();
    idle(100);
    assertFalse(editor.isPlaying());
  }
}
