/*
 * Serializable state of one editing session: the list of VideoBean clips, theme and watermark
 * settings, the chosen filter, music, crop size and position counters.
 */
package com.talvivia.android.solo.video.data.bean;

import com.talvivia.android.solo.video.data.editorsource.OnlineMusicModel;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoEditorBean implements Serializable {
    //视频中数据
    public ArrayList<VideoBean> videos = new ArrayList<>();
    public String themePath;//主题路径
    public int themeWidth;
    public int themeHeight;
    public float themeScale;

    public String themeName;
    public String themeContent;
    //主题数据
    public int themeTypeId = -1;

    /**
     * Starts at -1 rather than Java's default of 0, as themeTypeId does.
     */
    public int themePosition = -1;

    public int themeShowMode = 0;
    public String watermarkPath;//水印路径
    public int watermarkWidth;
    public int watermarkHeight;

    public int videoShape = 0;

    public FilterBean filterBean;//滤镜信息

    public long durationMax;
    /**
     * Serializing this bean with a non-null musicModel requires OnlineMusicModel to be
     * Serializable; otherwise writeObject throws NotSerializableException.
     */
    public OnlineMusicModel musicModel;

    public int cropHeight;
    public int cropWidth;
    public boolean isCropVideo;

    public int mVideoNumberOfPieces;
    public int videosIndex;

    public int currentPosition;

    public boolean isRephotograph;
}
