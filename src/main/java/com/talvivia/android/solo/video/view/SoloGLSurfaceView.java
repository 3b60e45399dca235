/*
 * Shows an ExoVideoPlayer's video through an EffectRenderer on a GLES 2 surface that redraws only
 * on request. Playback calls go straight to the player and do nothing once release has cleared it.
 * Scale type, cropping, background color and filter are set on the renderer, and filter changes
 * and release run on the GL thread through queueEvent. The view measures square from its width.
 */
package com.talvivia.android.solo.video.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.talvivia.android.solo.video.data.bean.FilterBean;
import com.talvivia.android.solo.video.data.bean.VideoBean;
import com.talvivia.android.solo.video.opengl.filter.ImageFilter;
import com.talvivia.android.solo.video.opengl.filter.TextureFilter;
import com.talvivia.android.solo.video.opengl.render.EffectRenderer;
import com.talvivia.android.solo.video.util.function.ColorParser;

public class SoloGLSurfaceView extends GLSurfaceView{

    private ExoVideoPlayer player;
    private EffectRenderer renderer;

    public SoloGLSurfaceView(Context context) {
        super(context);
        init();
    }

    public SoloGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        player = new ExoVideoPlayer();
        renderer = new EffectRenderer(this);
        setEGLContextClientVersion(2);
        // Eight bits each for red, green, blue and alpha, plus an 8-bit depth buffer and no
        // stencil; the RGBA_8888 holder format gives the window surface the same alpha-capable
        // layout.
        setEGLConfigChooser(8, 8, 8, 8, 8, 0);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void stopPlayback() {
        if(player!=null) {
            player.pause();
        }
    }

    public void setPosition(float x, float y){
        if (renderer!=null){
            renderer.setOffset(x,y);
        }
    }

    public void seekTo(int i) {
        if (player!=null) {
            player.seekTo(i);
        }
    }

    public void setVideoPath(String path, float speed) {
        if(player!=null) {
            player.load(path);
            player.setSpeed(speed);
        }
    }

    public void setMirrored(boolean mirrored, int adjustSize) {
        renderer.setCropEnabled(mirrored);
        setAdjustSize(adjustSize);
    }

    public void pausePlayback() {
        if(player!=null) {
            player.play();
        }
    }

    public void rewind() {
        if(player!=null) {
            player.seekTo(0);
        }
    }

    public boolean isPlaying() {
        return player == null ? false : player.isPlaying();
    }

    /**
     * Runs on the GL thread so the renderer's GL resources are freed while its context is current.
     * Both fields become null afterwards, which turns the player calls above into no-ops.
     */
    public void release() {
        queueEvent(new Runnable() {
            @Override public void run() {
                if(player!=null) {
                    player.release();
                    player = null;
                }
                if(renderer!=null) {
                    renderer.release();
                    renderer = null;
                }
            }
        });
    }

    public int getVideoDuration() {
        return player == null ? 0 : (int) player.getDuration();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Height follows width, so a 1080-pixel-wide spec yields a 1080 by 1080 view.
        setMeasuredDimension(width,width);
    }

    public void setAdjustSize(final int adjustSize) {
        renderer.setScaleType(adjustSize);
    }

    public void setBackGroundColor(final String bgColor) {
        if (bgColor != null) {
            renderer.useBackgroundColor = true;
            // Only the first three parsed values are used, and alpha is fixed at 255 whatever the
            // color string holds.
            int[] rgb = ColorParser.parseColor(bgColor);
            renderer.bgRed = rgb[0];
            renderer.bgGreen = rgb[1];
            renderer.bgBlue = rgb[2];
            renderer.bgAlpha = 255;
        }else {
            // A null color turns the background color off; the stored channel values stay as they
            // were.
            renderer.useBackgroundColor = false;
        }
    }

    public void setFilterWithConfig(final FilterBean filter) {
        queueEvent(new Runnable() {
            @Override public void run() {
                // An empty or null image path clears the filter, type 0 builds an ImageFilter and
                // type 1 a TextureFilter; any other type leaves the current filter in place.
                if (TextUtils.isEmpty(filter.imagepath)) {
                    renderer.setFilter(null);
                } else if (filter.filterType == 0){
                    renderer.setFilter(new ImageFilter(filter.imagepath));
                } else if (filter.filterType == 1){
                    renderer.setFilter(new TextureFilter(filter.imagepath));
                }
            }
        });
        // Requested right after queuing because the view renders only when dirty; without it the
        // new filter would not show until something else triggers a frame.
        requestRender();
    }

    public void setMediaPlayInfo(VideoBean model) {
        renderer.setVideo(player, model);
    }

    public void setSpeed(float speed) {
        if(player!=null) {
            player.setSpeed(speed);
        }
    }

    public void setVideoProgressListener(ExoVideoPlayer.PlayerListener listener) {
        if(player!=null) {
            player.setListener(listener);
        }
    }

    public void setVideoVolume(float videoVolume) {
        if(player!=null) {
            player.setVolume(videoVolume);
        }
    }
}
