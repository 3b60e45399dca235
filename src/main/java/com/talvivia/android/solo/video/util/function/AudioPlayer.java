package com.talvivia.android.solo.video.util.function;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.talvivia.android.solo.video.SoloVideoApplication;

/**
 *  控制音频播放：该类用于播放音乐，并传递音乐相关的信息
 */
public class AudioPlayer {
    private MediaPlayer mediaPlayer;

    private int duration;

    /**
     * duration is in milliseconds, taken once in load; it is 0 before load.
     */
    public String getFormattedDuration() {
        return TimeUtils.formatMinuteSecond(duration);
    }

    /**
     * 设置音频播放的音量
     * 必须在 load() 方法后使用
     */
    public void setVolume(float volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * 负责音频播放的加载工作
     * 在创建了类实例后首先配置音频播放器，其后才能播放音乐
     *
     * @param path 要播放的音频文件的路径
     */
    public void load(String path) {
        if (path == null) {
            return;
        }

        // The player loops and plays on the music stream. Call setVolume only after this.
        mediaPlayer = MediaPlayer.create(SoloVideoApplication.getAppContext() , Uri.parse(path) );
        // A path that cannot be opened or decoded gives no player, and nothing is loaded.
        if (mediaPlayer == null) {
            return;
        }
        // 设置播放器的音源流
        mediaPlayer.setAudioStreamType( AudioManager.STREAM_MUSIC );
        // 设置播放器循环
        mediaPlayer.setLooping( true );
        // 取得音频的总时长
        duration = mediaPlayer.getDuration();
    }

    /**
     * Sets the field to null, so every later call is a no-op until load runs again.
     */
    public void releaseAndReset() {
        if (mediaPlayer != null) {
            // 在释放播放器前，若播放器处于播放状态，则停止播放
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // 释放播放器
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer == null ? false : mediaPlayer.isPlaying();
    }

    public void play() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    /**
     * Like releaseAndReset, the field is cleared, so later calls are no-ops until load runs again.
     */
    public void stopAndRelease() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
