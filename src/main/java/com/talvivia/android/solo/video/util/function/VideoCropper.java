/*
 * Computes a crop rectangle for a VideoBean and writes it back: type 1 crops to square, 2 to 16:9
 * and 3 to 9:16, and any other type keeps the full frame. The height comes from scaleWidth and
 * videoScale and is derived differently for 90 and 270 degree rotation. Horizontal or vertical
 * offsets are filled in only for a side that actually shrinks. These type numbers differ from
 * MathUtils.getAspectRatioType, which uses 0, 1 and 2.
 */
package com.talvivia.android.solo.video.util.function;

import com.talvivia.android.solo.video.data.bean.VideoBean;

public class VideoCropper {

    public static void computeCrop(VideoBean videoBean, int type) {
        int scaleWidth = videoBean.scaleWidth;
        // videoScale acts as width over height: a scaleWidth of 720 with videoScale 16/9 gives
        // 405.
        int scaleHeight = (int) (scaleWidth * 1.0f / videoBean.videoScale);

        int cropWidth = 0;//视频裁切宽
        int cropHeight = 0;//视频裁切高
        int oldHeight;

        // 视频宽高与旋转角度显示有关
        if (videoBean.videoRotation == 90 || videoBean.videoRotation == 270) {
            // For rotated clips the shown height is scaleWidth times videoScale, so 720 × 16/9
            // gives 1280.
            oldHeight = (int) (scaleWidth * 1.0f * videoBean.videoScale);
            cropHeight = oldHeight;
        } else {
            oldHeight = scaleHeight;
            cropHeight = scaleHeight;
        }

        if (type == 1) {// 1:1
            if (scaleWidth != cropHeight) {
                // The square side is the shorter of the two: 720 wide and 1280 high gives 720 by
                // 720.
                cropWidth = scaleWidth > cropHeight ? cropHeight : scaleWidth;
                cropHeight = cropWidth;
            } else {
                cropWidth = scaleWidth;
            }
        } else if (type == 2) {// 16:9
            float scale;
            if (videoBean.videoRotation == 90 || videoBean.videoRotation == 270) {
                scale = 9 * 1.0f / 16;
            } else {
                scale = 16 * 1.0f / 9;
            }
            // 视频原始宽比要裁切的宽小，裁切高
            if (videoBean.videoScale != scale) {
                // An unrotated clip wider than 16:9 keeps its height and derives the width.
                if (scale > 1 && videoBean.videoScale > scale) {
                    cropWidth = (int) (cropHeight * 1.0f * 16 / 9);
                } else {
                    // Otherwise the width is kept and the height derived: 720 wide gives 405 high.
                    cropHeight = (int) (scaleWidth * 1.0f * 9 / 16);
                    cropWidth = scaleWidth;
                }
            } else {
                // 直接就是16:9 输出即可
                cropWidth = scaleWidth;
            }
        } else if (type == 3) {// 9:16
            float scale;
            if (videoBean.videoRotation == 90 || videoBean.videoRotation == 270) {
                scale = 16 * 1.0f / 9;
            } else {
                scale = 9 * 1.0f / 16;
            }
            // 视频原始宽比要裁切的宽小，裁切高
            if (videoBean.videoScale != scale) {
                if (videoBean.videoScale < 9 * 1.0f / 16) {// 视频原始比要裁切的比小
                    // A clip narrower than 9:16 keeps its width and derives its height: 720 /
                    // (9/16) gives 1280.
                    cropHeight = (int) (scaleWidth * 1.0f / (9 * 1.0f / 16));
                    cropWidth = scaleWidth;
                } else {// 按高度计算裁切宽
                    // Otherwise the width is derived from the height: 1280 high gives 720 wide.
                    cropWidth = (int) (cropHeight * 1.0f * 9 / 16);
                }
            } else {
                cropWidth = scaleWidth;
            }
        } else {
            cropWidth = scaleWidth;
        }

        videoBean.cropWidth = cropWidth;
        videoBean.cropHeight = cropHeight;
        LogUtil.logError("ffmpeg", cropWidth + " " + cropHeight + " " + scaleWidth + " " + oldHeight + " " + videoBean.scaleWidth + " " + videoBean.ratioYCrop + " " + videoBean.cropRatioY);

        // 水平方向裁剪的距离
        if ((videoBean.cropWidth - scaleWidth) != 0) {
            // This offset is set only when the width shrank; otherwise any earlier value on the
            // bean is left as it was. A scaleWidth of 720 with cropRatioX 0.25 gives 180.
            videoBean.cropDistanceX = (int) (scaleWidth * videoBean.cropRatioX);
        }
        // 垂直方向裁剪的距离
        if ((cropHeight - oldHeight) != 0) {
            // The vertical offset is oldHeight times (ratioYCrop - cropRatioY): 1280 × 0.1 gives
            // 128.
            videoBean.cropDistanceY = (int) (oldHeight * (videoBean.ratioYCrop - videoBean.cropRatioY));
        }
    }
}
