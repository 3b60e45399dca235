package com.talvivia.android.solo.video.view;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.talvivia.android.solo.video.data.bean.FilterBean;
import com.talvivia.android.solo.video.opengl.render.CameraRenderer;
import com.talvivia.android.solo.video.util.function.CameraController;

import java.util.List;

/**
 * Camera preview drawn by CameraRenderer. It uses RENDERMODE_WHEN_DIRTY, so frames are drawn only
 * when a render is requested.
 */
public class SoloCameraGLSurfaceView extends GLSurfaceView {

    private CameraRenderer renderer;
    public CameraController cameraHelper = new CameraController();

    public interface FilterChangedListener {
        void onFilterChanged(FilterBean filterBean);
    }

    public SoloCameraGLSurfaceView(Context context) {
        this(context, null);
    }

    public SoloCameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new CameraRenderer(this);
        // The ES 2 client version must be set before setRenderer, or GLSurfaceView rejects it.
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        this.getHolder().addCallback(this);
    }

    /**
     * open the camera and pass its parameters to the renderer
     */
    public Camera openCamera(Activity activity) {
        Camera camera = cameraHelper.openCamera(activity);
        // Must come after openCamera so the renderer reads the helper's state for the newly opened
        // camera.
        renderer.setCameraParams(cameraHelper);
        return camera;
    }

    /**
     * release the camera
     */
    public void closeCamera() {
        cameraHelper.releaseCamera();
    }

    public void handleTouch(final MotionEvent event) {
        // The event is used later on the GL thread, after the framework has recycled it, so a copy
        // is queued.
        final MotionEvent copy = MotionEvent.obtain(event);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.dispatchTouchEvent(copy);
                copy.recycle();
            }
        });
    }

    public Camera switchCamera(Activity activity) {
        Camera camera = cameraHelper.switchCamera(activity, renderer.surfaceTexture);
        return camera;
    }

    public void stopPreview() {
        cameraHelper.triggerAutoFocus();
    }

    /**
     * free the renderer resources on the GL thread
     */
    public void releaseRenderer() {
        // Renderer GL resources belong to the GL thread's context, so they are freed through
        // queueEvent and not on the caller's thread.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.release();
            }
        });
    }

    /**
     * get camera angle
     *
     * @return the angle of camera
     */
    public int getCameraAngle() {
        // The front camera reports 360 minus the display orientation and the back camera reports
        // it unchanged. For example, 90 gives 270 for the front camera.
        int angle = 360 - cameraHelper.displayOrientation;
        return cameraHelper.backCamera ? cameraHelper.displayOrientation : angle;
    }

    /**
     * get the actual height of preview frame
     *
     * @return the preview height
     */
    public int getCameraHeight() {
        return cameraHelper.previewHeight;
    }

    /**
     * get the actual width of preview frame
     *
     * @return the preview width
     */
    public int getCameraWidth() {
        return cameraHelper.previewWidth;
    }

    /**
     * set the scaling mode of the preview
     *
     * @param scaleMode the scaling mode passed to the renderer
     */
    public void setAdjustSize(int scaleMode) {
        renderer.setScaleMode(scaleMode);
    }

    /**
     * 设置滤镜
     */
    public void setCurrentFilter(final int filterType) {
        // The filter type is changed on the GL thread so it never changes in the middle of a frame
        // draw.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.setFilterType(filterType);
            }
        });
    }

    /**
     * when you make landscape camera, you need to rotate the camera image
     *
     * @param landscape
     */
    public void setDisplayOrientation(boolean landscape) {
        // Landscape forces orientation 0, and portrait reapplies the helper's stored
        // displayOrientation.
        if (landscape) {
            cameraHelper.setOrientation(0);
        } else {
            cameraHelper.setOrientation(cameraHelper.displayOrientation);
        }
    }

    public void setFilterList(final List<FilterBean> filters) {
        // The list is read later on the GL thread, so the caller should not modify it after
        // passing it in.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.setFilters(filters);
            }
        });
    }

    public void setOnFilterChangedListener(FilterChangedListener listener) {
        renderer.setCameraCallback(listener);
    }

    /**
     * set whether the camera image is flipped
     *
     * @param change
     */
    public void setPortraitOrLandscape(boolean change) {
        cameraHelper.flipped = change;
    }



    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);

        Log.i("Lebron", " surfaceDestroyed ");
    }
}
