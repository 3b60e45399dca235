/*
 * Wraps the platform media APIs for the editor. MediaMetadataRetriever and MediaPlayer read sizes,
 * rotation, bitrate, duration and frames into VideoBean fields that the shape, scale-width and
 * crop code read. readVideoMetadata fills width, height, scale and rotation, which
 * updateScaleWidth and updateVideoShape use; getPreviewRect also needs ScreenMetrics initialized.
 * reverseVideoClips copies the live values into each clip's Temp fields and reverses the frame
 * list, and swapVideoTemp exchanges live and Temp values. extractClips saves seven frames from a
 * worker thread and reports each path through a Handler.
 */
package com.talvivia.android.solo.video.util.function;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import com.talvivia.android.solo.video.data.bean.VideoBean;
import com.talvivia.android.solo.video.data.bean.VideoEditorBean;
import com.talvivia.android.solo.video.util.PreferencesManager;

public class VideoUtils {

    public static int getVideoDurationSeconds(String videoFilePath) {
        long millisecond = 0;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(videoFilePath);
            String durationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            // Takes the METADATA_KEY_BITRATE value divided by 1000 with integer division, so
            // 2500000 gives 2500. A null from extractMetadata makes parseInt throw; that is caught
            // and leaves 0.
            millisecond = Integer.parseInt(durationText) / 1000;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return (int) millisecond;
    }

    /**
     * time is in milliseconds and is converted to microseconds for the retriever. A time of 0 asks
     * for the retriever's default frame rather than the closest frame. setDataSource sits outside
     * any try, so a bad path throws to the caller.
     */
    public static Bitmap getFrameBitmap(String filePath, long time) {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(filePath);
        if (time == 0) {
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        } else {
            bitmap = mediaMetadataRetriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
        }
        try {
            mediaMetadataRetriever.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns padding, not a position. Left and right, or top and bottom, hold the margins that
     * fit the video inside a square whose side is the shorter screen dimension. Type 1 and a null
     * bean give no padding, and type 0 uses the clip's own ratio. Type 3 uses 9:16, type 2 uses
     * 16:9, and any other type ends with equal sides and zero padding.
     */
    public static Rect getPreviewRect(VideoBean videoBean, int previewType) {
        Rect rect;
        if (videoBean == null || previewType == 1) {//正方形或无数据时不留边距
            rect = new Rect(0, 0, 0, 0);
        } else if (previewType == 0) {//按视频原始比例
            int width = videoBean.videoWidth > videoBean.videoHeight ? videoBean.videoWidth : videoBean.videoHeight;
            int screenMinWidth = (ScreenMetrics.screenWidth > ScreenMetrics.screenHeight) ? ScreenMetrics.screenHeight : ScreenMetrics.screenWidth;
            // The longer video side is scaled to the shorter screen side, and half the side
            // difference is scaled with it. A 1920x1080 clip on a 1080-wide screen gives 1080/1920
            // times 420, which is 236.
            int distance = (int) (screenMinWidth * 1.0f / width * (videoBean.videoWidth > videoBean.videoHeight ?
                    (videoBean.videoWidth - videoBean.videoHeight) / 2 :
                    (videoBean.videoHeight - videoBean.videoWidth) / 2));
            //未旋转
            if (videoBean.videoRotation == 0 || videoBean.videoRotation == 180) {
                if (videoBean.videoWidth > videoBean.videoHeight) {
                    rect = new Rect(0, distance, 0, distance);
                } else {
                    rect = new Rect(distance, 0, distance, 0);
                }
            } else {//旋转90或270度
                // With a 90 or 270 rotation the stored width and height are shown swapped, so the
                // padding moves to the other axis.
                if (videoBean.videoWidth > videoBean.videoHeight) {
                    rect = new Rect(distance, 0, distance, 0);
                } else {
                    rect = new Rect(0, distance, 0, distance);
                }
            }
        } else {
            int width = (ScreenMetrics.screenWidth > ScreenMetrics.screenHeight) ? ScreenMetrics.screenHeight : ScreenMetrics.screenWidth;
            int height = width;
            if (previewType == 3) {//9:16
                width = (int) (width * 1.0f * 9 / 16);
            } else if (previewType == 2) {//16:9
                height = (int) (height * 1.0f * 9 / 16);
            }
            int maxWidth = width > height ? width : height;
            // The multiplier is the larger side over maxWidth, which is the same value, so
            // distance is half the side difference. For type 2 on a 1080 screen the height is 607
            // and each margin is 236.
            int distance = (int) ((width > height ? (width - height) / 2 : (height - width) / 2)
                    * (width > height ? 1.0f * width / maxWidth : 1.0f * height / maxWidth));
            if (width > height) {
                rect = new Rect(0, distance, 0, distance);
            } else {
                rect = new Rect(distance, 0, distance, 0);
            }
        }
        return rect;
    }

    /***
     * 视频逆序
     */
    public static void reverseVideoClips(VideoBean videoBean) {
        //将执行逆序操作标志置为true
        videoBean.isReverse = true;
        //备份各项参数
        videoBean.videoTemperFilePath = videoBean.videoFilePath;
        videoBean.videoTempWidth = videoBean.videoWidth;
        videoBean.videoTempHeight = videoBean.videoHeight;
        videoBean.videoTempRotation = videoBean.videoRotation;
        videoBean.videoTempScale = videoBean.videoScale;
        videoBean.videoTempDuration = videoBean.videoDuration;
        videoBean.imageTempPath = videoBean.imagePath;
        // The clone is needed because clips is rewritten in place while the old order is read from
        // clipsTemp. The cover becomes the old last frame, and an empty clips array throws on
        // index -1. Calling this twice overwrites the backup with the reversed state.
        videoBean.clipsTemp = videoBean.clips.clone();
        //逆序封面
        videoBean.imagePath = videoBean.clipsTemp[videoBean.clips.length - 1];
        //逆序影像帧
        for (int i = 0; i < videoBean.clipsTemp.length; i++) {
            String temper = videoBean.clipsTemp[videoBean.clipsTemp.length - 1 - i];
            videoBean.clips[i] = temper;
        }
    }

    /****
     * 根据视频片段参数，更新视频显示方式
     * @param videoEditorBean 编辑界面数据
     */
    public static void updateVideoShape(VideoEditorBean videoEditorBean) {
        //视频只有在未初始化sharp情况下再进行判断赋值
        if (videoEditorBean.videoShape == 0) {
            VideoBean videoBean = videoEditorBean.videos.get(videoEditorBean.videosIndex);//当前视频片段信息
            // Only types 0, 1 and 2 set a shape; any other value leaves videoShape at 0. For a 90
            // or 270 rotation the shown orientation is the reverse of the stored ratio, so types 1
            // and 2 map to the opposite shape.
            int type = MathUtils.getAspectRatioType(videoBean.videoScale);
            if (type == 0) {//1:1视频
                videoEditorBean.videoShape = 1;
            } else if (type == 1) {//16:9视频
                if (videoBean.videoRotation == 90 || videoBean.videoRotation == 270) {
                    videoEditorBean.videoShape = 3;
                } else {
                    videoEditorBean.videoShape = 2;
                }
            } else if (type == 2) {//9:16视频
                if (videoBean.videoRotation == 90 || videoBean.videoRotation == 270) {
                    videoEditorBean.videoShape = 2;
                } else {
                    videoEditorBean.videoShape = 3;
                }
            }
        }
    }

    /***
     * 封面截取回调，用于回调截取到的封面路径
     */
    public interface ClipCallback {

        /****
         * 视频片段回调，每截取出一张返回一张
         * @param path 回调文件路径
         * @param total 总共张数
         * @param index 下标，从0开始
         */
        void onClipExtracted(String path, int total, int index);

    }

    /**
     * 获取视频时长，返回毫秒
     *
     * @param path 文件路径
     * @return 时长
     */
    public static long getVideoDuration(String path) {
        long duration = 0;
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            // getDuration after prepare gives milliseconds; any exception leaves 0.
            duration = mediaPlayer.getDuration();
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /***
     * 将VideoBean中的信息全部交换
     * @param videoBean 视频bean
     */
    public static void swapVideoTemp(VideoBean videoBean) {
        String videoString;
        int scaleInt;
        float scaleFloat;
        long durationLong;

        // Each field is exchanged with its Temp partner, so a second call restores the first
        // state. isReverse is left unchanged.
        videoString = videoBean.videoTemperFilePath;
        videoBean.videoTemperFilePath = videoBean.videoFilePath;
        videoBean.videoFilePath = videoString;

        scaleInt = videoBean.videoTempWidth;
        videoBean.videoTempWidth = videoBean.videoWidth;
        videoBean.videoWidth = scaleInt;

        scaleInt = videoBean.videoTempHeight;
        videoBean.videoTempHeight = videoBean.videoHeight;
        videoBean.videoHeight = scaleInt;

        scaleInt = videoBean.videoTempRotation;
        videoBean.videoTempRotation = videoBean.videoRotation;
        videoBean.videoRotation = scaleInt;

        scaleFloat = videoBean.videoTempScale;
        videoBean.videoTempScale = videoBean.videoScale;
        videoBean.videoScale = scaleFloat;

        durationLong = videoBean.videoTempDuration;
        videoBean.videoTempDuration = videoBean.videoDuration;
        videoBean.videoDuration = durationLong;

        videoString = videoBean.imageTempPath;
        videoBean.imageTempPath = videoBean.imagePath;
        videoBean.imagePath = videoString;

        // The arrays are swapped by reference, not copied.
        String[] clipsString = videoBean.clipsTemp;
        videoBean.clipsTemp = videoBean.clips;
        videoBean.clips = clipsString;
    }

    /**
     * 根据码率判断视频
     *
     * @param path 文件路径
     * @param duration 视频时长毫秒
     * @return 码率低于150时返回true
     */
    public static boolean isOtherPlatformVideo(String path, long duration) {
        // Divides the value from getVideoDurationSeconds by the duration in seconds. A zero
        // duration gives infinity, which casts to Integer.MAX_VALUE, unless the numerator is also
        // 0; then NaN casts to 0 and the result is true. A null path gives false.
        if (path != null) {
            // Seconds keep their fraction, so a clip under a second is measured too. For example,
            // a value of 600 over 4000 ms gives 150, which is not below the limit.
            int bitRate = (int) (VideoUtils.getVideoDurationSeconds(path) / (duration / 1000f));
            LogUtil.logWarn("bitRate", "isOtherPlantformVideo: bitRate == " + bitRate);
            return bitRate < 150;
        }
        return false;
    }

    public static void updateScaleWidth(VideoBean videoBean) {
        String isSaveHDVideo = PreferencesManager.getInstance().getString("KEY_IS_SAVE_HD_VIDEO", "");
        if (isSaveHDVideo != null && isSaveHDVideo.equals("true")) {
            // HD output keeps the source width, capped at 1080.
            if (videoBean.videoWidth < 1080) {
                videoBean.scaleWidth = videoBean.videoWidth;
            } else {
                videoBean.scaleWidth = 1080;
            }
        } else {
            // A missing preference reads as an empty string and lands here. 360 and 405 are 640
            // and 720 times 0.5625, and the device-model check replaces both non-HD values.
            videoBean.scaleWidth = 640;
            if (videoBean.videoRotation == 90 || videoBean.videoRotation == 270) {
                videoBean.scaleWidth = 360;
            }
            if (DeviceUtil.isModelXT1662(DeviceUtil.getModel())) {
                videoBean.scaleWidth = 720;
                if (videoBean.videoRotation == 90 || videoBean.videoRotation == 270) {
                    videoBean.scaleWidth = 405;
                }
            }
        }
    }


    /**
     * 更新视频编辑数据Bean的视频参数
     *
     * @param videoBean 编辑数据Bean
     */
    public static boolean readVideoMetadata(final VideoBean videoBean) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoBean.videoFilePath);
            String strWidth = retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String strHeight = retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            retriever.release();
            // Width and height must both be present. Rotation is parsed after they are written, so
            // a missing rotation throws there and false is returned with width, height and scale
            // already updated.
            if (strWidth != null && strHeight != null) {
                videoBean.videoWidth = Integer.parseInt(strWidth);
                videoBean.videoHeight = Integer.parseInt(strHeight);
                // 1920 by 1080 gives about 1.7778; a height of 0 makes this infinite rather than
                // throwing.
                videoBean.videoScale = 1.0f * videoBean.videoWidth / videoBean.videoHeight;
                videoBean.videoRotation = Integer.parseInt(rotation);
                return true;
            }
        } catch (Exception e) {
            Log.e("VideoUtils", "getLocalVideoWidthHeight 异常==" + e.toString());
            e.printStackTrace();
        }
        return false;
    }

    /****
     * 视频截取封面方法，默认截取7张图片
     * @param videoPath 视频路径
     * @param duration 视频总时长毫秒
     * @param callback 截取回调
     */
    public static void extractClips(final String videoPath, final long duration, final ClipCallback callback) {
        if (videoPath == null || !(duration > 0) || callback == null) {
            return;
        }
        // The Handler binds to the calling thread's Looper, so the caller needs one, and every
        // callback runs on that thread.
        final Handler handler = new Handler();
        final int size = 7;
        final TaskQueue queue = new TaskQueue();
        // A 7000 ms video gives an interval of 1000, so frames come from 0, 1000 and so on through
        // 6000 ms. Index 0 uses the retriever's default frame.
        final long interval = duration / size;

        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < size; i++) {
                    // The flag is checked before each task is queued and again before each
                    // callback. Setting it stops further queueing and suppresses pending
                    // callbacks, but tasks already queued are not removed here.
                    if (AppFlags.isFlagSet) {//是否停止截取
                        break;
                    }
                    final int index = i;
                    queue.addTask(new Runnable() {

                        @Override
                        public void run() {
                            long time = index * interval;//截取时间毫秒值
                            time = (time > duration) ? duration : time;//校准时间不超过总时长
                            Bitmap bitmap = getFrameBitmap(videoPath, time);
                            StringBuilder nameBuilder = new StringBuilder();
                            nameBuilder.append(StorageFileUtils.getTimestamp())
                                    .append("clip_").append(System.currentTimeMillis()).append("_").append(index);
                            final String clipPath = StorageFileUtils.saveBitmapToTemp(bitmap, nameBuilder.toString());
                            // The saved path is handed to the Handler's thread, and total is
                            // always 7.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null && !AppFlags.isFlagSet) {
                                        callback.onClipExtracted(clipPath, size, index);
                                    }
                                }
                            });
                        }
                    }, true);
                }
            }
        }).start();
    }

}
