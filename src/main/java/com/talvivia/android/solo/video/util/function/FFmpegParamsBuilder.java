/*
 * Turns editor settings into the overlay and audio fields of FFmpeg request beans.
 * buildOverlayPics produces picture overlays: a corner watermark when isPro is true, then a theme
 * picture. applyMusicVolume and applyMusicMix copy the chosen music path and two stored
 * preferences into a multi-video bean or into a mix bean attached to a single request. The
 * preferences are music volume and whether to keep the original sound. The methods only read
 * videoBean and never change it.
 */
package com.talvivia.android.solo.video.util.function;

import com.talvivia.android.solo.video.data.bean.VideoEditorBean;
import com.talvivia.android.solo.video.ffmpeg.bean.FFAddPic2VideoBean;
import com.talvivia.android.solo.video.ffmpeg.bean.FFMixAudio2VideoBean;
import com.talvivia.android.solo.video.ffmpeg.bean.FFMultiVideoBean;
import com.talvivia.android.solo.video.ffmpeg.bean.FFmpegBean;
import com.talvivia.android.solo.video.util.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

/**
 *          FFmpeg 参数构建工具类
 */
public class FFmpegParamsBuilder {
    /**
     * Returns null, not an empty list, when isPro is false and themeTypeId is 0 or less. When both
     * overlays are present, the watermark comes first in the list.
     */
    public static List<FFAddPic2VideoBean> buildOverlayPics(VideoEditorBean videoBean, boolean isPro) {
        List<FFAddPic2VideoBean> picList = null;

        // 水印
        if (isPro) {
            if (picList == null) {
                picList = new ArrayList<>();
            }

            FFAddPic2VideoBean watermarkPic = new FFAddPic2VideoBean();
            watermarkPic.inputPicFile = videoBean.watermarkPath;
            // Places the watermark at the bottom-right with a 7-pixel right margin and a 3-pixel
            // bottom margin; for example, cropWidth 720 and watermarkWidth 100 give x = 613.
            watermarkPic.x = videoBean.cropWidth - videoBean.watermarkWidth - 7;
            watermarkPic.y = videoBean.cropHeight - videoBean.watermarkHeight - 3;
            picList.add(watermarkPic);
        }

        // 主题
        if (videoBean.themeTypeId > 0) {
            if (picList == null) {
                picList = new ArrayList<>();
            }

            FFAddPic2VideoBean themePic = new FFAddPic2VideoBean();
            themePic.inputPicFile = videoBean.themePath;
            // Only type 1 gets a time window and a computed position. Any other positive type is
            // placed at 0,0 with start and end left untouched, as happens for show modes other
            // than 1 and 2.
            if (videoBean.themeTypeId == 1) {
                if (videoBean.themeShowMode == 1) {
                    themePic.start = 0;
                    themePic.end = 3;
                } else if (videoBean.themeShowMode == 2) {
                    // Shows the theme over the last three seconds: durationMax 15000 ms gives
                    // start 12 and end 16. For videos under 3 seconds, start is clamped to 0.
                    themePic.start = (int) (videoBean.durationMax / 1000L) - 3 >= 0 ? (int) (videoBean.durationMax / 1000L) - 3 : 0;
                    themePic.end = (int) (videoBean.durationMax / 1000L) + 1;
                }

                // Centers the theme by default. Position 7 moves it to the bottom-left with a
                // 14-pixel margin, 8 moves it to the bottom-right with the same margin, and 3
                // moves it to the bottom edge while keeping it centered horizontally.
                themePic.x = (int) (videoBean.cropWidth * 1.0f / 2 - videoBean.themeWidth * 1.0f / 2);
                themePic.y = (int) (videoBean.cropHeight * 1.0f / 2 - videoBean.themeHeight * 1.0f / 2);
                if (videoBean.themePosition == 7 || videoBean.themePosition == 8) {
                    themePic.y = videoBean.cropHeight - videoBean.themeHeight;

                    if (videoBean.themePosition == 7) {
                        themePic.x = 14;
                    } else if (videoBean.themePosition == 8) {
                        themePic.x = videoBean.cropWidth - videoBean.themeWidth - 14;
                    }
                } else if (videoBean.themePosition == 3) {
                    themePic.y = videoBean.cropHeight - videoBean.themeHeight;

                }
            } else {
                themePic.x = 0;
                themePic.y = 0;

            }
            picList.add(themePic);
        }

        return picList;
    }

    public static void applyMusicVolume(FFMultiVideoBean multiVideoBean, VideoEditorBean videoBean) {
        // With no music selected the bean is left untouched. Music volume defaults to 0.5. The
        // original sound is set to full volume (1.0) or muted (0.0) from the stored flag, which
        // defaults to kept.
        if (videoBean.musicModel != null) {
            multiVideoBean.audioVolume = PreferencesManager.getInstance().getFloat("KEY_MUSIC_VOLUME",
                    0.5f);
            multiVideoBean.videoVolume = PreferencesManager.getInstance().getBoolean("KEY_KEEP_ORIGINAL_SOUND",
                    true) ? 1.0f : 0.0f;
            multiVideoBean.inputAudioFile = videoBean.musicModel.musicPath;
        }
    }

    public static void applyMusicMix(FFmpegBean bean, VideoEditorBean videoBean, long duration) {
        if (videoBean.musicModel != null) {
            FFMixAudio2VideoBean mix = new FFMixAudio2VideoBean();
            // duration is in milliseconds and converted to float seconds, e.g. 15000 gives 15.0.
            // Audio and video are given the same length.
            mix.audioDuration = duration * 1.0f / 1000;
            mix.audioVolume = PreferencesManager.getInstance().getFloat("KEY_MUSIC_VOLUME",
                    0.5f);
            mix.videoDuration = duration * 1.0f / 1000;
            mix.videoVolume = PreferencesManager.getInstance().getBoolean("KEY_KEEP_ORIGINAL_SOUND",
                    true) ? 1.0f : 0.0f;
            bean.inputAudioFile = videoBean.musicModel.musicPath;
            bean.mixAudio2Video = mix;
        }
    }

}
