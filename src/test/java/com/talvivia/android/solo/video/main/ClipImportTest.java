/*
 * Follows a gallery pick from the recording screen. A 6 s video is picked, and the clip screen
 * trims it to one shot's length. Skipping then opens the editor, whose bean must hold the trimmed
 * file. Intents are passed on by hand between activities built separately under Robolectric.
 */
package com.talvivia.android.solo.video.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import com.talvivia.android.solo.video.Device;
import com.talvivia.android.solo.video.Media;
import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.Wait;
import com.talvivia.android.solo.video.data.bean.VideoEditorBean;
import com.talvivia.android.solo.video.editor.VideoEditorActivity;
import com.talvivia.android.solo.video.ffmpeg.FFmpegTool;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ClipImportTest {

  @Test public void aPickedVideoIsTrimmedToOneShotAndJoinsTheRecording() {
    // Clearing the singleton lets the trim job run on a newly built FFmpegTool.
    ReflectionHelpers.setStaticField(FFmpegTool.class, "mInstance", null);
    File picked = Media.video(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.mp4"), 6, 640, 360);
    Device.knowsMedia(picked);
    RecordVideoActivity record = RecordScreenTest.openRecordScreen(
        new Intent(RuntimeEnvironment.getApplication(), RecordVideoActivity.class));
    record.findViewById(R.id.record_add_video_iv).performClick();
    // The pick request is answered with RESULT_OK and the file's URI, as a picker would return it.
    Intent pick = shadowOf(record).getNextStartedActivity();
    shadowOf(record).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

    // A shot of a 10 s recording in 3 shots lasts 3.33 s: the clip screen keeps that much.
    ClipVideoActivity clip = Robolectric.buildActivity(ClipVideoActivity.class,
        shadowOf(record).getNextStartedActivity()).setup().get();
    // The clip screen's surface is drawn through the Device helper before waiting for the handles.
    Device.drawSurface((GLSurfaceView) clip.findViewById(R.id.video_editor_videoview));
    // The handles settle on a centred window of the shot's length.
    RecordScreenTest.idle(3000);
    // Saving starts the trim; the clip screen finishes only once it is done, which the wait relies
    // on.
    clip.findViewById(R.id.editor_clip_save_btn).performClick();
    Wait.until(clip::isFinishing);
    // A short idle lets the recording screen take in the returned clip before skip is clicked.
    RecordScreenTest.idle(100);
    record.findViewById(R.id.record_video_skip_tv).performClick();

    Intent editor = shadowOf(record).getNextStartedActivity();
    assertEquals(VideoEditorActivity.class.getName(), editor.getComponent().getClassName());
    // The editor receives its bean under "EXTRA_VIDEO_EDITOR_BEAN"; its first video must be the
    // trimmed file.
    VideoEditorBean bean = (VideoEditorBean) editor.getSerializableExtra("EXTRA_VIDEO_EDITOR_BEAN");
    File trimmed = new File(bean.videos.get(0).videoFilePath);
    assertTrue(trimmed.isFile());
    // The expected 3.33 s is 10 / 3, checked within 0.3 s.
    assertEquals(3.33, Media.duration(trimmed), 0.3);
  }
}
