/*
 * Owns the camera's SurfaceTexture and its external texture, both created on the GL thread in
 * onSurfaceCreated. Each frame the SurfaceTexture signals triggers requestRender, and onDrawFrame
 * latches that frame and hands it, with its transform, to the OffscreenFilter. Without a
 * FilterChain the frame goes straight to the screen; with one, it is first rendered into a texture
 * the size of the surface. The camera, filters and listener may arrive before or after the surface
 * exists. Each setter therefore applies itself at once when the surface is there, and
 * onSurfaceCreated or onSurfaceChanged applies whatever was set earlier.
 */
package com.talvivia.android.solo.video.opengl.render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.talvivia.android.solo.video.data.bean.FilterBean;
import com.talvivia.android.solo.video.opengl.filter.OffscreenFilter;
import com.talvivia.android.solo.video.opengl.util.GlGeometry;
import com.talvivia.android.solo.video.opengl.util.GlHelper;
import com.talvivia.android.solo.video.util.function.CameraController;
import com.talvivia.android.solo.video.view.SoloCameraGLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the camera preview: the camera writes into a SurfaceTexture on an external texture, the
 * OffscreenFilter renders it upright into a texture, and the FilterChain draws that through the
 * current filter (two of them side by side while a swipe changes filter).
 */
public class CameraRenderer implements GLSurfaceView.Renderer {
    private final GLSurfaceView glSurfaceView;
    /**
     * Null before onSurfaceCreated and after release; other methods use this to tell whether the
     * GL objects exist yet.
     */
    public SurfaceTexture surfaceTexture;
    /**
     * -1 means no texture, the same value GlHelper.createTexture returns on failure, and release
     * checks for it.
     */
    private int textureId = -1;
    private OffscreenFilter offscreenFilter;
    private FilterChain filterChain;
    private SoloCameraGLSurfaceView.FilterChangedListener filterChangedListener;
    private CameraController cameraHelper;
    private final FloatBuffer vertexBuffer = buffer(GlGeometry.VERTICES);
    private final FloatBuffer textureBuffer = buffer(GlGeometry.TEXTURE_COORDS);
    private final float[] transformMatrix = new float[16];
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Stored so onSurfaceChanged can recompute the crop; the crop itself depends only on the
     * preview and view sizes.
     */
    private int scaleMode = 1;

    public CameraRenderer(GLSurfaceView glSurfaceView) {
        this.glSurfaceView = glSurfaceView;
    }

    private static FloatBuffer buffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Keeps the opened camera and starts its preview once the surface texture exists.
     */
    public void setCameraParams(CameraController cameraHelper) {
        this.cameraHelper = cameraHelper;
        // Whichever comes later, this call or onSurfaceCreated, starts the preview.
        if (surfaceTexture != null) {
            cameraHelper.startPreview(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        offscreenFilter = new OffscreenFilter();
        offscreenFilter.init();
        textureId = GlHelper.createTexture();
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture texture) {
                glSurfaceView.requestRender();
            }
        });
        // Filters set before the surface existed are initialised here, now that a GL context is
        // current.
        if (filterChain != null) {
            filterChain.initFilters();
        }
        if (cameraHelper != null) {
            cameraHelper.startPreview(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        offscreenFilter.setSurfaceSize(width, height);
        // The offscreen framebuffer matches the surface and is remade on every size change.
        offscreenFilter.createBuffers(width, height);
        if (filterChain != null) {
            filterChain.setViewSize(width, height);
        }
        // Recomputes the crop for the new surface size.
        setScaleMode(scaleMode);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (surfaceTexture == null) {
            return;
        }
        // updateTexImage latches the newest camera frame into textureId; the matrix is read
        // afterwards because it belongs to that frame.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transformMatrix);
        offscreenFilter.setTransformMatrix(transformMatrix);
        if (filterChain == null) {
            offscreenFilter.drawFrame(textureId, vertexBuffer, textureBuffer);
        } else {
            // The offscreen pass uses its own full coordinates, so the crop in textureBuffer
            // applies only to this second draw.
            int frameTexture = offscreenFilter.renderToTexture(textureId);
            filterChain.drawFrame(frameTexture, vertexBuffer, textureBuffer);
        }
    }

    /**
     * Crops the preview to the view's shape (1 square, 2 16:9, 3 9:16) around its centre, so that
     * it fills the view undistorted.
     */
    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        if (cameraHelper == null || surfaceWidth == 0 || surfaceHeight == 0
                || cameraHelper.previewWidth == 0) {
            return;
        }
        // The preview's size is given landscape; upright it is the other way round.
        float previewRatio = cameraHelper.previewHeight * 1f / cameraHelper.previewWidth;
        float viewRatio = surfaceWidth * 1f / surfaceHeight;
        float cropX = 0f;
        float cropY = 0f;
        // A 1920 x 1080 preview in a 1080 x 1080 view gives previewRatio 0.5625 and viewRatio 1,
        // so cropY = (1 - 0.5625) / 2 = 0.21875 and the middle 56.25% of the height is kept.
        if (previewRatio > viewRatio) {
            cropX = (1f - viewRatio / previewRatio) / 2f;
        } else {
            cropY = (1f - previewRatio / viewRatio) / 2f;
        }
        float[] coords = GlGeometry.TEXTURE_COORDS.clone();
        for (int i = 0; i < coords.length; i += 2) {
            // This works because TEXTURE_COORDS holds only 0 and 1: each 0 becomes the crop and
            // each 1 becomes one minus the crop.
            coords[i] = coords[i] == 0f ? cropX : 1f - cropX;
            coords[i + 1] = coords[i + 1] == 0f ? cropY : 1f - cropY;
        }
        // clear resets the position and limit before the new coordinates go in, and the buffer is
        // then rewound for the next draw.
        textureBuffer.clear();
        textureBuffer.put(coords).position(0);
    }

    /**
     * A swipe across the preview changes filter.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        if (filterChain != null) {
            filterChain.handleTouch(event);
            // The change from the touch shows without waiting for a new camera frame.
            glSurfaceView.requestRender();
        }
    }

    public void setFilters(List<FilterBean> filters) {
        if (filterChain == null) {
            // The first list is copied into the chain; later lists are passed to it as given.
            filterChain = new FilterChain(new ArrayList<>(filters));
            filterChain.setListener(filterChangedListener);
        } else {
            filterChain.setFilters(filters);
        }
        // Once the surface exists, the new filters are set up and sized here; before that,
        // onSurfaceCreated and onSurfaceChanged do it.
        if (surfaceTexture != null) {
            filterChain.initFilters();
            filterChain.setViewSize(surfaceWidth, surfaceHeight);
        }
    }

    public void setFilterType(int index) {
        if (filterChain != null) {
            filterChain.setCurrentIndex(index);
        }
    }

    public void setCameraCallback(SoloCameraGLSurfaceView.FilterChangedListener listener) {
        // Kept so that a chain created later by setFilters gets the same listener.
        filterChangedListener = listener;
        if (filterChain != null) {
            filterChain.setListener(listener);
        }
    }

    public void release() {
        // Frees the surface texture before the texture it writes into, then the offscreen buffers
        // and program. Each field is nulled or reset, so a second call does nothing.
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
        if (offscreenFilter != null) {
            offscreenFilter.releaseBuffers();
            offscreenFilter.destroy();
            offscreenFilter = null;
        }
    }
}
