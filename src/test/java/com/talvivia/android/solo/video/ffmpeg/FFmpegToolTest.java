/*
 * Exercises FFmpegTool's jobs on real media: cutting, reversing with scaling, a single-clip
 * pipeline of crop, speed change, picture overlay and audio mix, and joining several clips. Every
 * asynchronous job goes through await(), which hands the job a Callback, blocks until onEnd
 * reports the output path, and requires a non-empty file. setUp clears the singleton so
 * getInstance() builds a new tool, and writes a 4 s 640x360 source clip to the cache folder. One
 * test instead inspects the argument list an FFmpegBean builds, without running ffmpeg.
 */
package com.talvivia.android.solo.video.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvivia.android.solo.video.Media;
import com.talvivia.android.solo.video.ffmpeg.bean.FFAddPic2VideoBean;
import com.talvivia.android.solo.video.ffmpeg.bean.FFCropVideoBean;
import com.talvivia.android.solo.video.ffmpeg.bean.FFCutVideoBean;
import com.talvivia.android.solo.video.ffmpeg.bean.FFMixAudio2VideoBean;
import com.talvivia.android.solo.video.ffmpeg.bean.FFMultiVideoBean;
import com.talvivia.android.solo.video.ffmpeg.bean.FFVideoBean;
import com.talvivia.android.solo.video.ffmpeg.bean.FFmpegBean;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FFmpegToolTest {
  private File dir;
  private File clip;

  /** Each test runs in a fresh process: FFmpegTool makes its output folder anew. */
  @Before public void setUp() {
    ReflectionHelpers.setStaticField(FFmpegTool.class, "mInstance", null);
    dir = RuntimeEnvironment.getApplication().getCacheDir();
    clip = Media.video(new File(dir, "clip.mp4"), 4, 640, 360);
  }

  /** The output path FFmpegTool reports once ffmpeg has ended. */
  static File await(java.util.function.Consumer<FFmpegTool.Callback> job) throws Exception {
    CompletableFuture<String> output = new CompletableFuture<>();
    job.accept(new FFmpegTool.Callback() {
      @Override public void onStart() {
      }

      @Override public void onEnd(String path) {
        output.complete(path);
      }

      @Override public void onProgress(int progress) {
      }
    });
    File file = new File(output.get(60, TimeUnit.SECONDS));
    // A path reported for an empty or missing file fails here, since length() is 0 in both cases.
    assertTrue(file.length() > 0);
    return file;
  }

  @Test public void cutKeepsTheChosenLength() throws Exception {
    File out = new File(dir, "cut.mp4");
    await(cb -> FFmpegTool.getInstance().cut(clip.getPath(), out.getPath(), 4000, 1.5f, 2f, cb));
    // The cut must last 2.0 s, the value of the last float argument, within 0.15 s.
    assertEquals(2.0, Media.duration(out), 0.15);
    // A clip shorter than a second is cut too.
    File shortClip = Media.video(new File(dir, "short.mp4"), 0.8, 640, 360);
    File shortCut = new File(dir, "shortCut.mp4");
    // For the 0.8 s clip only a non-empty output is required; its length is not checked.
    await(cb -> FFmpegTool.getInstance().cut(shortClip.getPath(), shortCut.getPath(), 800, 0f, 0.5f, cb));

    FFmpegBean bean = new FFmpegBean();
    bean.inputVideoFile = clip.getPath();
    bean.cutVideo = new FFCutVideoBean();
    bean.cutVideo.start = 1f;
    bean.cutVideo.duration = 2.5f;
    // A bean with cutVideo start 1 and duration 2.5 takes the executeCommand path and must yield
    // 2.5 s.
    assertEquals(2.5, Media.duration(await(cb -> FFmpegTool.getInstance().executeCommand(bean, cb))), 0.15);
  }

  @Test public void reverseKeepsLengthAndScalesToTheWidth() throws Exception {
    File out = new File(dir, "reversed.mp4");
    await(cb -> FFmpegTool.getInstance().reverse(clip.getPath(), out.getPath(), 320, cb));
    assertEquals(4.0, Media.duration(out), 0.15);
    // Scaling keeps the aspect ratio: 640x360 scaled to width 320 gives 360 * 320 / 640 = 180 in
    // height.
    assertEquals(Arrays.asList(320, 180), Media.size(out));
  }

  @Test public void oneClipIsCroppedSpedUpOverlaidAndMixed() throws Exception {
    FFmpegBean bean = new FFmpegBean();
    bean.inputVideoFile = clip.getPath();
    bean.scaleWidth = 640;
    // Speed 2 halves the 4 s clip, so the output is expected to last 2.0 s.
    bean.speed = 2f;
    bean.cropVideo = new FFCropVideoBean();
    bean.cropVideo.outputWidth = 360;
    bean.cropVideo.outputHeight = 360;
    bean.cropVideo.distanceX = 140;
    // A 40x20 picture is placed at (10, 10) with end set to 1.
    FFAddPic2VideoBean picture = new FFAddPic2VideoBean();
    picture.inputPicFile = Media.picture(new File(dir, "mark.png"), 40, 20).getPath();
    picture.x = 10;
    picture.y = 10;
    picture.end = 1;
    bean.addPic2VideoList = Collections.singletonList(picture);
    // The 6 s tone is mixed at half volume under the clip's own sound at full volume, with both
    // durations given as 4.
    bean.inputAudioFile = Media.tone(new File(dir, "music.mp3"), 6).getPath();
    bean.mixAudio2Video = new FFMixAudio2VideoBean();
    bean.mixAudio2Video.audioDuration = 4;
    bean.mixAudio2Video.videoDuration = 4;
    bean.mixAudio2Video.audioVolume = 0.5f;
    bean.mixAudio2Video.videoVolume = 1f;
    File out = await(cb -> FFmpegTool.getInstance().executeCommand(bean, cb));
    assertEquals(2.0, Media.duration(out), 0.2);
    // The output takes the 360x360 crop window, as in the save screen test.
    assertEquals(Arrays.asList(360, 360), Media.size(out));
  }

  /** No filter and no music, given as empty text made at run time, add nothing to the command. */
  @Test public void emptyFilterAndMusicAddNothing() {
    FFmpegBean bean = new FFmpegBean();
    bean.inputVideoFile = clip.getPath();
    bean.scaleWidth = 640;
    bean.filterPath = new StringBuilder().toString();
    bean.inputAudioFile = new StringBuilder().toString();
    // commandList only builds arguments, so this test needs no await and runs no job.
    List<String> command = bean.commandList(new File(dir, "plain.mp4").getPath());
    assertFalse(String.join(" ", command).contains("curves"));
    // A single "-i" means only the video is an input; an audio file would add a second one.
    assertEquals(1, Collections.frequency(command, "-i"));
  }

  @Test public void severalClipsBecomeOne() throws Exception {
    File second = Media.video(new File(dir, "second.mp4"), 2, 640, 360);
    FFMultiVideoBean bean = new FFMultiVideoBean();
    FFVideoBean first = new FFVideoBean();
    first.inputVideoFile = clip.getPath();
    first.duration = 4000;
    FFVideoBean next = new FFVideoBean();
    next.inputVideoFile = second.getPath();
    next.duration = 2000;
    // The 2 s second clip at speed 2 lasts 1 s, so the joined output is 4 + 1 = 5 s.
    next.speed = 2f;
    bean.videoList = Arrays.asList(first, next);
    File out = await(cb -> FFmpegTool.getInstance().executeMultiVideoCommand(bean, cb));
    assertEquals(5.0, Media.duration(out), 0.2);
  }
}
