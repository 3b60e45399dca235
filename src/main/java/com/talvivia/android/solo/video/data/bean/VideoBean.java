/*
 * Serializable per-clip editor state. It keeps the current size, rotation, scale, frame rate and
 * duration next to their original copies, along with crop offsets and ratios, playback speed, a
 * reverse flag and texture coordinates.
 */
package com.talvivia.android.solo.video.data.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {
    public long videoDuration;//剪切之后
    public long videoTempDuration;//原始的
    public int videoFrameRate;
    public String videoTemperFilePath;//原始路径
    public int videoHeight;
    public int videoWidth;
    public int videoTempHeight;
    public int videoTempWidth;
    public float videoScale;
    public float videoTempScale;//原始缩放
    public boolean hasDistance;
    public int cropDistanceY;
    public int cropDistanceX;
    public int scaleWidth;
    public int videoRotation;//旋转角度
    public int videoTempRotation;//原始角度
    public String videoFilePath;
    public float ratioYCrop;
    public String imageTempPath;
    public String imagePath;
    public float[] textureCords;
    public int cropWidth;
    public int cropHeight;
    public float cropRatioX;
    public float cropRatioY;
    public int scaleTypeOrigin = 3;
    /**
     * Both clip arrays start with seven null slots and have a fixed length, so any index of 7 or
     * more throws ArrayIndexOutOfBoundsException.
     */
    public String[] clips = new String[7];
    public float speed = 1.0f;
    public String clipsTemp[] = new String[7];
    public boolean isReverse;//是否是反向的
}
