/*
 * Owns one android.hardware.Camera for the capture screen, kept in the public camera field.
 * openCamera picks the back or front device from the backCamera flag. It then chooses the
 * landscape preview size whose area is nearest 1280×720 and sets display orientation and
 * continuous video focus. startCameraPreview opens the device and attaches it to a SurfaceTexture.
 * switchCamera releases the current device, flips the flag and reopens. Every method works on that
 * single shared field, so switchCamera frees the old device before opening another.
 */
package com.talvivia.android.solo.video.util.function;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *          拍摄页相机控制器 ： 处理拍摄页相机修改、切换、创建和过程控制逻辑
 */
public class CameraController {
    /**
     * Size of the preview chosen by openCamera; both stay 0 until a camera has been opened.
     */
    public int previewHeight;
    public int previewWidth;

    public boolean flipped;
    /**
     * Requested facing. switchCamera toggles it, and chooseCameraId sets it back to true when a
     * front camera is asked for but none exists.
     */
    public boolean backCamera = true;

    public Camera camera;

    /**
     * Last value stored by calculateDisplayOrientation. The modulo in both branches keeps it in
     * the range 0–359.
     */
    public int displayOrientation;

    /**
     * Keeps only sizes wider than tall, sorts them by how far their area is from width×height and
     * returns the closest. For the 1280×720 target (921600 pixels), 1280×720 scores 0, 960×720
     * scores 230400 and 1920×1080 scores 1152000. Without an exact match, the nearer area wins
     * whether it is smaller or larger. If no supported size is landscape, get(0) throws, and
     * openCamera's catch turns that into a null return.
     */
    private Camera.Size chooseBestPreviewSize(
            Camera.Parameters parameters, final int width, final int height) {
        List<Camera.Size> allSizes = parameters.getSupportedPreviewSizes();
        List<Camera.Size> supportedSizes = new ArrayList<>();
        for (Camera.Size tmpSize : allSizes) {
            if (tmpSize.width > tmpSize.height) {
                supportedSizes.add(tmpSize);
            }
        }
        Collections.sort(supportedSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                return (Math.abs(lhs.width * lhs.height - width * height)) - (Math.abs(rhs.width * rhs.height -width * height));
            }
        });
        return supportedSizes.get(0);
    }

    private boolean hasCameraFacing(int cameraFacing) {
        boolean facingFound = false;
        // Camera.getNumberOfCameras and getCameraInfo exist from API level 9, so on older systems
        // no facing is ever reported as found.
        if (getSdkVersion() >= 9) {
            int cameraNum = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < cameraNum; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraFacing == cameraInfo.facing) {
                    facingFound = true;
                    break;
                }
            }
        }
        return facingFound;
    }

    /**
     * Returns 0 for the back camera and 1 for the front. The front id is used only when
     * hasFrontCamera finds one; otherwise the flag falls back to the back camera.
     */
    private int chooseCameraId() {
        int cameraIdFound = 0;
        if (!backCamera) {
            if (hasFrontCamera()) {
                cameraIdFound = 1;
                backCamera = false;
            } else {
                backCamera = true;
            }
        }
        return cameraIdFound;
    }

    /**
     * Combines the screen rotation with the sensor's mounting angle. A back camera mounted at 90
     * gives (90 − 0 + 360) % 360 = 90 at ROTATION_0 and 0 at ROTATION_90. A front camera at 270
     * with ROTATION_0 gives (360 − 270) % 360 = 90. The front branch subtracts from 360 to
     * compensate for the mirrored front preview.
     */
    public int calculateDisplayOrientation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        int resultOrientation;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            resultOrientation = (360 - (degrees + info.orientation) % 360) % 360;
        } else {
            resultOrientation = ((info.orientation - degrees) + 360) % 360;
        }
        displayOrientation = resultOrientation;
        return resultOrientation;
    }

    /**
     * Any exception while opening or configuring the device releases whatever was opened and
     * returns null. This includes the case where no landscape preview size exists.
     */
    public Camera openCamera(Activity activity) {
        try {
            int id = chooseCameraId();
            camera = Camera.open(id);
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(id, cameraInfo);

            // Setting up camera parameters
            Camera.Parameters parameters = camera.getParameters();
            // The size is read from a second getParameters copy, but it is set only on parameters,
            // which is the copy applied at the end.
            Camera.Size previewSize = chooseBestPreviewSize(camera.getParameters(), 1280, 720);
            previewWidth = previewSize.width;
            previewHeight = previewSize.height;

            parameters.setPreviewSize(previewWidth, previewHeight);

            // set orientation
            camera.setDisplayOrientation(calculateDisplayOrientation(activity, id));

            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous video focus is set only when the device lists it, since setParameters
            // rejects unsupported values.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(parameters);
        } catch (Exception e) {
            // A camera opened before the failing step is let go, or the device stays locked.
            if (camera != null) {
                camera.release();
                camera = null;
            }
            return null;
        }
        return camera;
    }

    /**
     * Releases first so the old device is free before another is opened. If the toggle asks for a
     * missing front camera, chooseCameraId reopens the back one. Returns null when opening fails.
     */
    public Camera switchCamera(Activity activity, SurfaceTexture surfaceTexture) {
        releaseCamera();
        backCamera = !backCamera;
        return startCameraPreview(activity, surfaceTexture);
    }

    /**
     * Clears the preview callback before releasing. With no camera open it does nothing.
     */
    public void releaseCamera() {
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Must be called only while camera is non-null, since it is dereferenced directly.
     */
    public void setOrientation(int displayOrientation) {
        camera.setDisplayOrientation(displayOrientation);
    }

    /**
     * Does nothing when openCamera failed and camera is null. Failures to attach the texture or
     * start the preview are only logged.
     */
    public void startPreview(SurfaceTexture surfaceTexture) {
        if (camera != null) {
            try {
                camera.setPreviewTexture(surfaceTexture);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns whatever openCamera returned, so null means nothing was opened and no preview
     * started.
     */
    public Camera startCameraPreview(Activity activity, SurfaceTexture surfaceTexture) {
        camera = openCamera(activity);
        startPreview(surfaceTexture);
        return camera;
    }

    /**
     * Runs only for the back camera. It cancels any pending focus, replaces the continuous video
     * mode set by openCamera with FOCUS_MODE_AUTO, and starts one focus pass with no callback. The
     * result is not reported, and the mode stays auto afterwards. Exceptions are ignored.
     */
    public void triggerAutoFocus() {
        try {
            if (backCamera) {
                if (camera != null) {
                    camera.cancelAutoFocus();
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    camera.setParameters(parameters);
                    camera.autoFocus(null);
                }
            }
        } catch (Exception e) {
        }
    }

    public boolean hasFrontCamera() {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * 获取目前安卓系统的 SDK 版本
     */
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
