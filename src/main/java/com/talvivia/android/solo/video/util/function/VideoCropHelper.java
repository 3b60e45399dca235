/*
 * Works out, for each clip of an editor session, the crop size that fits the chosen output shape.
 * It then takes the crop of the clip with the smallest shorter side as the session size and scales
 * a theme watermark to fit it. It reads each clip's scaleWidth, videoScale and videoRotation, and
 * writes crop fields back into every VideoBean and into the editor bean. It sets isCropVideo when
 * any clip needs cropping or when rotations differ between clips.
 */
package com.talvivia.android.solo.video.util.function;

import android.graphics.Bitmap;

import com.talvivia.android.solo.video.data.bean.VideoBean;
import com.talvivia.android.solo.video.data.bean.VideoEditorBean;
import com.talvivia.android.solo.video.util.PreferencesManager;

public class VideoCropHelper {

    /**
     * The videos list must not be empty, because index 0 may be read after the loop. The watermark
     * must be non-null when themePosition is 0 or more.
     */
    public static void updateCropLayout(VideoEditorBean editorBean, Bitmap watermark) {

        // 确定制作模板最小宽度视频，考虑到出现横竖屏视频同时保存的情况，所以取视频片段参数
        int minIndex = 0;//最小宽度视频片段下标
        int minTemplateWidth = 0;
        int oldRotation = -1;//缓存上一个旋转角度
        for (int i = 0; i < editorBean.videos.size(); i++) {
            VideoBean videoBean = editorBean.videos.get(i);//当前视频片段信息
            int cropTempHeight;//视频部分宽高
            int cropTempWidth = videoBean.scaleWidth;
            // videoScale is width over height, so a 640-wide 4:3 clip gets a height of 480. For a
            // 90 or 270 degree clip the sides swap, and the height becomes width times scale.
            cropTempHeight = (int) (1.0f * cropTempWidth / videoBean.videoScale);
            //需要调转宽高
            if (videoBean.videoRotation == 90 || videoBean.videoRotation == 270) {
                cropTempHeight = (int) (1.0f * cropTempWidth * videoBean.videoScale);
            }
            // The uncropped height, kept for the vertical offset computed at the end of the loop.
            int ratioHeight = cropTempHeight;

            if (oldRotation != -1 && oldRotation != videoBean.videoRotation) {
                editorBean.isCropVideo = true;
            }
            oldRotation = videoBean.videoRotation;
            //根据裁剪方式计算
            if (editorBean.videoShape == 1) {//正方形
                if (cropTempWidth != cropTempHeight) {
                    // Shape 1 crops to a square of the shorter side.
                    cropTempHeight = (cropTempWidth > cropTempHeight) ? cropTempHeight : cropTempWidth;
                    cropTempWidth = cropTempHeight;
                    editorBean.isCropVideo = true;
                }
            } else if (editorBean.videoShape == 2) {//16:9
                float scale = (videoBean.videoRotation == 90 || videoBean.videoRotation == 270) ? 0.5625f : 1.77777778f;
                if (videoBean.videoScale != (scale)) {//当前不是16:9，裁剪部分为16:9
                    // An unrotated clip wider than 16:9 keeps its height and derives the width.
                    if (scale > 1 && videoBean.videoScale > scale) {
                        cropTempWidth = (int) (1.0f * cropTempHeight / 0.5625f);
                    } else {
                        // A 640x480 clip takes this branch and becomes 640x360. A 2:1 clip of
                        // 640x320 takes the branch above and becomes 568x320.
                        cropTempHeight = (int) (1.0f * cropTempWidth * 0.5625f);
                    }
                    editorBean.isCropVideo = true;
                }
            } else if (editorBean.videoShape == 3) {//9:16
                float scale = (videoBean.videoRotation == 90 || videoBean.videoRotation == 270) ? 1.77777778f : 0.5625f;
                if (videoBean.videoScale != (scale)) {//缩放仅按照竖屏正常视频进行判断。
                    //插入模板时，设置标志，用宽度为基准等比例调整高度
                    if (videoBean.videoScale < 0.5625f) {//视频宽度过长，调整为9:16，宽度为基准，高度正常
                        cropTempHeight = (int) (1.0f * cropTempWidth / 0.5625f);
                    } else {
                        // An unrotated 640x360 clip in shape 3 becomes 202x360, since 360 times
                        // 0.5625 is 202.5.
                        cropTempWidth = (int) (1.0f * cropTempHeight * 0.5625f);
                    }
                    editorBean.isCropVideo = true;
                }
            }

            int minSide = (cropTempWidth > cropTempHeight) ? cropTempHeight : cropTempWidth;
            // The first clip seeds the minimum. Later clips replace it only when strictly smaller,
            // so ties keep the earlier index.
            if (minTemplateWidth == 0) {
                minTemplateWidth = minSide;
            } else if (minSide < minTemplateWidth) {
                minIndex = i;
                minTemplateWidth = minSide;
            }

            videoBean.cropWidth = cropTempWidth;
            videoBean.cropHeight = cropTempHeight;
            // Offsets are recomputed only on the axis whose size changed; an unchanged axis keeps
            // whatever offset the bean already held.
            if (videoBean.cropWidth - videoBean.scaleWidth != 0)
                videoBean.cropDistanceX = (int) (videoBean.scaleWidth * videoBean.cropRatioX);
            if (videoBean.cropHeight - ratioHeight != 0)
                videoBean.cropDistanceY = (int) (ratioHeight * (videoBean.ratioYCrop - videoBean.cropRatioY));
        }

        //水印大小计算
        editorBean.cropWidth = editorBean.videos.get(minIndex).cropWidth;
        editorBean.cropHeight = editorBean.videos.get(minIndex).cropHeight;
        if (editorBean.themePosition >= 0) {
            int watermarkWidth = watermark.getWidth();
            int watermarkHeight = watermark.getHeight();
            //themePosition不为1000时宽高各增加28px
            if (editorBean.themePosition != 1000) {
                watermarkWidth += 28;
                watermarkHeight += 28;
            }
            float wScale = 1.0f * editorBean.cropWidth / watermarkWidth;
            float hScale = 1.0f * editorBean.cropHeight / watermarkHeight;
            // Taking the smaller ratio keeps the padded watermark inside the crop. A 200x100
            // bitmap padded to 228x128 in a 640x360 crop gives 2.807 against 2.8125, so 2.807 is
            // used.
            editorBean.themeScale = (wScale > hScale) ? hScale : wScale;
            watermark = WatermarkUtils.scaleBitmap(watermark, editorBean.themeScale);
            editorBean.themeHeight = watermark.getHeight();
            editorBean.themeWidth = watermark.getWidth();
            editorBean.themePath = StorageFileUtils.saveBitmapToPictures(watermark, "theme_" + editorBean.themePosition);
        } else {
            // A negative themePosition clears the theme path and size.
            editorBean.themePath = null;
            editorBean.themeWidth = 0;
            editorBean.themeHeight = 0;
        }
        String isWaterMark = PreferencesManager.getInstance().getString("KEY_IS_WATERMARK_VIDEO", null);
        // A missing preference counts as enabled. With a crop width of 640, the watermark width
        // passed is 190.
        if (isWaterMark == null || isWaterMark.equals("true")) {
            WatermarkUtils.addWatermark(editorBean, (int) (editorBean.cropWidth * 0.29722223f));
        }
    }

}
