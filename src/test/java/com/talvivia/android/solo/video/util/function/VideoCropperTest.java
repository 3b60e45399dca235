/*
 * Checks VideoCropper.computeCrop, which fills a VideoBean's crop size and offset from its scale
 * width, its width-to-height ratio and the crop type passed in.
 */
package com.talvivia.android.solo.video.util.function;

import static org.junit.Assert.assertEquals;

import com.talvivia.android.solo.video.data.bean.VideoBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoCropperTest {

  private static VideoBean landscape() {
    VideoBean bean = new VideoBean();
    bean.scaleWidth = 640;
    bean.videoScale = 16f / 9;
    return bean;
  }

  @Test public void squareCropTakesTheShorterSide() {
    VideoBean bean = landscape();
    VideoCropper.computeCrop(bean, 1);
    // 640 / (16/9) = 360 high, so the square is 360 × 360.
    assertEquals(360, bean.cropWidth);
    assertEquals(360, bean.cropHeight);
  }

  @Test public void portraitCropOfALandscapeClipKeepsItsHeight() {
    VideoBean bean = landscape();
    bean.cropRatioX = 0.25f;
    VideoCropper.computeCrop(bean, 3);
    // 360 × 9/16 = 202.5, kept as 202; cropRatioX 0.25 of 640 puts it 160 from the left.
    assertEquals(202, bean.cropWidth);
    assertEquals(360, bean.cropHeight);
    assertEquals(160, bean.cropDistanceX);
  }

  @Test public void wideCropOfAClipWiderThanItKeepsItsHeight() {
    VideoBean bean = landscape();
    bean.videoScale = 2.35f;
    VideoCropper.computeCrop(bean, 2);
    // 640 / 2.35 ≈ 272.3 gives height 272; 272 × 16/9 ≈ 483.6 gives width 483.
    assertEquals(272, bean.cropHeight);
    assertEquals(483, bean.cropWidth);
  }
}
