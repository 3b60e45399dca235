package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.Surface;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for ExoPlayer 2 (not served); the player hands the work on to android.media.MediaPlayer. */
public class SimpleExoPlayer implements ExoPlayer, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnVideoSizeChangedListener {

  public interface VideoListener {
    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
        float pixelWidthHeightRatio);

    void onRenderedFirstFrame();
  }

  private final List<EventListener> listeners = new ArrayList<>();
  private VideoListener videoListener;
  private MediaPlayer mediaPlayer;
  private Surface surface;
  private boolean playWhenReady;
  private boolean prepared;
  private float speed = 1f;
  private float volume = 1f;

  public void addListener(EventListener listener) {
    listeners.add(listener);
  }

  public void setVideoListener(VideoListener listener) {
    videoListener = listener;
  }

  /** Plays the source's file from the start; the previous one is dropped. */
  public void prepare(MediaSource source) {
    releasePlayer();
    prepared = false;
    mediaPlayer = new MediaPlayer();
    mediaPlayer.setOnPreparedListener(this);
    mediaPlayer.setOnCompletionListener(this);
    mediaPlayer.setOnErrorListener(this);
    mediaPlayer.setOnVideoSizeChangedListener(this);
    if (surface != null) {
      mediaPlayer.setSurface(surface);
    }
    try {
      mediaPlayer.setDataSource(source.getUri().getPath());
      mediaPlayer.prepareAsync();
    } catch (Exception e) {
      for (EventListener listener : listeners) {
        listener.onPlayerError(new ExoPlaybackException(String.valueOf(e)));
      }
    }
  }

  public void setVideoSurface(Surface surface) {
    this.surface = surface;
    if (mediaPlayer != null) {
      mediaPlayer.setSurface(surface);
    }
  }

  @Override public void onPrepared(MediaPlayer mp) {
    prepared = true;
    mp.setVolume(volume, volume);
    applySpeed();
    // Goes straight to READY with no BUFFERING state first, unlike ExoPlayer.
    notifyState(STATE_READY);
    if (playWhenReady) {
      mp.start();
    }
    if (videoListener != null) {
      // Fired once preparation ends, not when a frame is drawn as in ExoPlayer.
      videoListener.onRenderedFirstFrame();
    }
  }

  @Override public void onCompletion(MediaPlayer mp) {
    notifyState(STATE_ENDED);
  }

  @Override public boolean onError(MediaPlayer mp, int what, int extra) {
    for (EventListener listener : listeners) {
      listener.onPlayerError(new ExoPlaybackException("MediaPlayer error " + what + "/" + extra));
    }
    return true;
  }

  @Override public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    if (videoListener != null) {
      // Rotation is always 0 and pixel ratio 1 here; ExoPlayer passes the stream's values.
      videoListener.onVideoSizeChanged(width, height, 0, 1f);
    }
  }

  private void notifyState(int state) {
    for (EventListener listener : listeners) {
      listener.onPlayerStateChanged(playWhenReady, state);
    }
  }

  public void setPlayWhenReady(boolean playWhenReady) {
    this.playWhenReady = playWhenReady;
    if (mediaPlayer != null && prepared) {
      if (playWhenReady) {
        mediaPlayer.start();
      } else if (mediaPlayer.isPlaying()) {
        mediaPlayer.pause();
      }
    }
  }

  public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  public void seekTo(long positionMs) {
    // A seek before preparation is dropped, unlike ExoPlayer, which keeps it.
    if (mediaPlayer != null && prepared) {
      mediaPlayer.seekTo((int) positionMs);
    }
  }

  public long getCurrentPosition() {
    return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
  }

  public long getDuration() {
    // 0 while unprepared, where ExoPlayer gives C.TIME_UNSET.
    return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
  }

  public void setVolume(float volume) {
    this.volume = volume;
    if (mediaPlayer != null) {
      mediaPlayer.setVolume(volume, volume);
    }
  }

  public void setPlaybackSpeed(float speed) {
    this.speed = speed;
    applySpeed();
  }

  private void applySpeed() {
    if (mediaPlayer != null && prepared) {
      boolean playing = mediaPlayer.isPlaying();
      mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
      if (!playing) {
        mediaPlayer.pause();
      }
    }
  }

  private void releasePlayer() {
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  public void release() {
    releasePlayer();
    listeners.clear();
  }
}
