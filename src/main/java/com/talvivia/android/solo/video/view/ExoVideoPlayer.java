/*
 * Wraps one ExoPlayer instance that plays a video into a caller-supplied SurfaceTexture and
 * reports position, first-frame and end-of-playback events to a single PlayerListener.
 * startPlayback creates the player lazily, builds a media source chosen by file extension in
 * buildMediaSource, attaches the surface and starts playing; while a player exists, further
 * startPlayback calls are ignored. During playback a self-rescheduling handler message drives
 * reportProgress every 500 ms: play posts the first message, and pause and release remove pending
 * ones. Player callbacks reach this class through the EventListener and VideoListener methods it
 * implements.
 */
package com.talvivia.android.solo.video.view;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.talvivia.android.solo.video.SoloVideoApplication;
import com.talvivia.android.solo.video.util.function.LogUtil;

/**
 * Render video frames in given {@link SurfaceTexture}
 */
public class ExoVideoPlayer implements ExoPlayer.EventListener, SimpleExoPlayer.VideoListener{
    /**
     * Null until the first startPlayback and again after release; play, setSpeed, seekTo, pause,
     * setVolume and isPlaying check it for null.
     */
    private SimpleExoPlayer player;

    /**
     * Shared by the adaptive track selector and mediaDataSourceFactory, so track choice and chunk
     * loading use the same bandwidth estimate.
     */
    private DefaultBandwidthMeter bandwidthMeter;
    private PlayerListener listener;
    private DefaultDataSourceFactory mediaDataSourceFactory;
    private String userAgent;

    /**
     * Builds the data-loading objects once per instance from the application context; the player
     * itself is created later, in startPlayback.
     */
    public ExoVideoPlayer(){
        bandwidthMeter = new DefaultBandwidthMeter();
        userAgent = Util.getUserAgent(SoloVideoApplication.getAppContext(), "ExoPlayerDemo");
        mediaDataSourceFactory = new DefaultDataSourceFactory(SoloVideoApplication.getAppContext(),
                userAgent, bandwidthMeter);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * onProgressTick runs on that thread. The same handler is also passed to the media sources as
     * their event handler.
     */
    Handler progressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Message 0 is the only one handled and marks a progress tick.
                case 0:
                    onProgressTick();
                    break;
            }
        }
    };

    /**
     * When extra is empty the type is inferred from the URI's last path segment; otherwise extra
     * is prefixed with a dot, so extra "m3u8" becomes ".m3u8" and yields an HLS source. A type
     * outside the four handled cases throws IllegalStateException.
     */
    private MediaSource buildMediaSource(String path, String extra) {
        Uri uri = Uri.parse(path);
        String extension = TextUtils.isEmpty(extra) ? uri.getLastPathSegment() : "." + extra;
        int type = Util.inferContentType(extension);

        MediaSource contentMediaSource;
        switch (type) {
            case C.TYPE_SS:
                // Manifests are fetched through a factory built without the bandwidth meter, while
                // chunks go through mediaDataSourceFactory, which reports to it.
                DefaultDataSourceFactory defaultDataSourceFactory =
                        new DefaultDataSourceFactory(SoloVideoApplication.getAppContext(), userAgent);
                contentMediaSource = new SsMediaSource(uri,
                        defaultDataSourceFactory,
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        progressHandler, null);
                break;
            case C.TYPE_DASH:
                defaultDataSourceFactory =
                        new DefaultDataSourceFactory(SoloVideoApplication.getAppContext(), userAgent);
                contentMediaSource = new DashMediaSource(uri,
                        defaultDataSourceFactory,
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        progressHandler, null);

                break;
            case C.TYPE_HLS:
                contentMediaSource = new HlsMediaSource(uri, mediaDataSourceFactory, progressHandler, null);
                break;
            // Progressive files, such as a plain local path, land here and are parsed by the
            // default extractors.
            case C.TYPE_OTHER:
                contentMediaSource = new ExtractorMediaSource(uri,
                        mediaDataSourceFactory, new DefaultExtractorsFactory(), progressHandler, null);
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
        return contentMediaSource;
    }


    /**
     * Reschedules before reporting, so once started the tick repeats every 500 ms until pause or
     * release removes message 0.
     */
    private void onProgressTick() {
        progressHandler.sendEmptyMessageDelayed(0, 500);
        reportProgress();
    }

    /**
     * Acts only on an existing player that is not set to play, so repeated calls do not start a
     * second tick loop.
     */
    public void play(){
        if (!isPlaying() && player != null){
            progressHandler.sendEmptyMessage(0);
            player.setPlayWhenReady(true);
        }
    }
    public  void setSpeed(float speed) {
        if (player != null) {
            player.setPlaybackSpeed(speed);
        }
    }
    /**
     * time is in milliseconds. A seek to zero reports position 0 to the listener at once instead
     * of waiting for the next tick.
     */
    public void seekTo(int time){
        if (player != null){
            player.seekTo(time);
            if (time == 0){
                if (null != listener){
                    listener.onProgress(0);
                }
            }
        }
    }

    public void setListener(PlayerListener l){
        listener = l;
    }

    /**
     * Swaps in new media on the existing player, so startPlayback must already have created it.
     */
    public void load(String path){
        player.prepare(buildMediaSource(path, ""));
        play();
    }

    /**
     * Returns early if either argument is null, and does nothing if a player already exists; load
     * is the way to change media on a live player.
     */
    public void startPlayback(String path, SurfaceTexture st) {
        if (path == null || st == null) {
            return;
        }

        if (player == null) {
            TrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
            player = ExoPlayerFactory.newSimpleInstance(SoloVideoApplication.getAppContext(),trackSelector, new DefaultLoadControl(), null);

            player.addListener(this);
            player.setVideoListener(this);
            player.setPlaybackSpeed(1.0f);

            // Frames decoded by the player are drawn into st through this Surface.
            final Surface surface = new Surface(st);
            player.prepare(buildMediaSource(path, ""));
            player.setVideoSurface(surface);
            play();
        }
    }

    /**
     * Removing message 0 stops the progress loop together with playback.
     */
    public void pause(){
        if (isPlaying() && player != null){
            progressHandler.removeMessages(0);
            player.setPlayWhenReady(false);
        }
    }

    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    /**
     * Returns the play-when-ready flag, so it is true while buffering as well as while frames
     * advance.
     */
    public boolean isPlaying(){
        return player == null ? false : player.getPlayWhenReady();
    }

    public long getPosition(){return player.getCurrentPosition();}

    public long getDuration(){return player.getDuration();}

    /**
     * Pending ticks are removed first, so none runs after the player is released and set to null.
     */
    public void release(){
        progressHandler.removeMessages(0);
        mediaDataSourceFactory = null;
        bandwidthMeter = null;

        if (player != null){
            player.release();
            player = null;
        }
    }

    /**
     * The long millisecond position is cast to int, which holds positions up to about 24.8 days.
     */
    public void reportProgress(){
        int currentPos = (int)getPosition();
        if (null != listener){
            listener.onProgress(currentPos);
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * Only the ended state is forwarded; the tick loop keeps running, because play-when-ready
     * stays set, until pause or release.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == ExoPlayer.STATE_ENDED){
            if (null != listener){
                listener.onEnded();
            }
        }
    }

    @Override
    public void onPositionDiscontinuity() {
        LogUtil.logDebug("SoloExoPlayer", "onPositionDiscontinuity");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        LogUtil.logDebug("SoloExoPlayer", "onPlayerError: error == " + error);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    /**
     * Forwards the player's first-rendered-frame event to the listener.
     */
    @Override
    public void onRenderedFirstFrame() {
        if (null != listener){
            listener.onFirstFrame();
        }
    }

    /**
     * Positions passed to onProgress are in milliseconds.
     */
    public interface PlayerListener{
        /**
         * Called on every tick and on a seek to zero.
         */
        void onProgress(int position);
        void onFirstFrame();
        /**
         * Called when the player reaches its ended state.
         */
        void onEnded();
    }

}
