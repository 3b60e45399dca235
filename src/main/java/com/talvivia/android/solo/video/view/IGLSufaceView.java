/*
 * Plays a video with MediaPlayer into the SurfaceTexture of a VideoRenderer drawn on a GLES 2
 * surface. init builds the renderer and the player. play does anything only once the renderer's
 * SurfaceTexture exists: it prepares the source on the first successful call, starts playback and
 * begins a polling loop through handler message 0. Each poll reads the position, reports it to the
 * VideoProgressListener, and either schedules the next poll after 500 ms or rewinds near the end.
 * pause, rewind and release end that loop through the stopped flag and removeMessages.
 */
package com.talvivia.android.solo.video.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import com.talvivia.android.solo.video.SoloVideoApplication;
import com.talvivia.android.solo.video.util.function.VideoRenderer;

import java.io.IOException;

public  class IGLSufaceView extends GLSurfaceView implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Length in milliseconds, read from the player each time play starts.
     */
    public int duration;
    /**
     * Last position read, in milliseconds; rewind and onCompletion set it to 0.
     */
    public int position;

    private VideoRenderer renderer;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean stopped;

    // 视频播放进度监听
    public interface VideoProgressListener {
        void onProgress(int progress);

        void onCompletion(MediaPlayer mediaPlayer);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    updateProgress();
                    break;
            }
        }
    };

    public IGLSufaceView(Context context) {
        super(context);
        init(context);
    }

    public IGLSufaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void updateProgress() {
        position = getCurrentPosition();
        // 播放到结尾时回到开头
        if (duration <= position + 10) {
            rewind();
        } else if (!stopped) {
            // Polling continues only while playing; once pause has set stopped, no further message
            // is queued.
            handler.sendEmptyMessageDelayed(0, 500);
        }
        if (progressListener != null) {
            progressListener.onProgress(position);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
        position = mediaPlayer.getCurrentPosition();
        stopped = true;
        handler.removeMessages(0);
    }

    public void init(Context context) {
        setEGLContextClientVersion(2);

        renderer = new VideoRenderer(context);
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        prepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    public void play(String path) {
        if (renderer.surfaceTexture != null) {
            Surface surface = new Surface(renderer.surfaceTexture);
            mediaPlayer.setSurface(surface);
            surface.release();
            // Once prepared, later calls skip reset and setDataSource and resume the loaded
            // source, so a different path passed then is ignored.
            if (!prepared) {
                // prepared is set before preparing, and cleared again when setDataSource or prepare
                // fails, so a later play call retries.
                prepared = true;
                try {
                    mediaPlayer.reset();

                    try {
                        mediaPlayer.setDataSource(SoloVideoApplication.getAppContext(), Uri.parse(path));
                    } catch (IOException e) {
                        Log.w("IGLSufaceView", "IOException ==" + e.toString());
                        e.printStackTrace();
                    }
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    Log.w("IGLSufaceView", "Exception ==" + e.toString());
                    e.printStackTrace();
                    prepared = false;
                    return;
                }
            }
            mediaPlayer.start();
            duration = mediaPlayer.getDuration();
            stopped = false;
            // Clearing pending polls first keeps a single polling chain alive even when play is
            // called repeatedly.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer == null ? false : mediaPlayer.isPlaying();
    }

    public void rewind() {
        pause();
        position = 0;
        mediaPlayer.seekTo(position);
    }

    public void release() {
        stopped = true;
        handler.removeMessages(0);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            renderer = null;
        }
    }

    /**
     * Get the current playback position, or 0 when there is no player.
     */
    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Position returns to 0, and the completion is forwarded with the same player to the
        // listener, if one is set.
        position = 0;
        if (progressListener != null) {
            progressListener.onCompletion(mp);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The video's pixel size goes to the renderer so its projection follows the new frame
        // size.
        renderer.updateProjection(width, height);
    }

    public void setSurfaceCreatedListener(VideoRenderer.OnSurfaceReadyListener savedListener) {
        // Ignored after release, when the renderer field has been cleared.
        if (renderer != null) {
            renderer.setReadyListener(savedListener);
        }
    }

    private VideoProgressListener progressListener;

    public void setVideoProgressListener(VideoProgressListener listener) {
        this.progressListener = listener;
    }

    public void setVideoVolume(float volume) {
        if (mediaPlayer != null) {
            // The same volume goes to the left and right channels.
            mediaPlayer.setVolume(volume, volume);
        }
    }
}
