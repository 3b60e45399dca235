/*
 * Records camera video and microphone audio to a file with MediaRecorder. The caller constructs it
 * with an opened Camera and an output path, calls prepare, then startRecording. releaseRecorder
 * frees the recorder and locks the camera back for the Camera API. After release both references
 * are null, so another recording needs a new instance.
 */
package com.talvivia.android.solo.video.util.function;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import java.io.IOException;

/**
 *           视频记录器
 *           用以记录和保存视频文件
 *           该类的作用是用MediaRecorder录制视频
 */
public class VideoRecorder {
    private Camera camera;
    private MediaRecorder recorder;
    private String outputPath;

    public VideoRecorder(Camera camera, String outputPath) {
        this.camera = camera;
        this.outputPath = outputPath;
        recorder = new MediaRecorder();
    }

    /**
     * 开始录制视频。
     */
    public boolean startRecording() {
        // Returns false when the recorder was already released or when start throws, for instance
        // because prepare was not called or failed.
        if (recorder != null) {
            try {
                recorder.start();
            } catch (Exception e) {
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean prepare(int width, int height, int displayOrientation) {
        // Unlocking hands the camera over to MediaRecorder; releaseRecorder locks it again.
        camera.unlock();

        recorder.setCamera(camera);

        int videoOrientation;
        // Maps 360 to 0, since setOrientationHint accepts only 0, 90, 180 or 270.
        if (displayOrientation == 360) {
            videoOrientation = 0;
        } else {
            videoOrientation = displayOrientation;
        }

        recorder.setOrientationHint(videoOrientation);
        // Sources must be set before setProfile. The profile's frame size is then overridden with
        // the given width and height, and its bit rate is replaced with 2400000 bits per second.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        profile.videoFrameWidth = width;
        profile.videoFrameHeight = height;
        recorder.setProfile(profile);
        recorder.setVideoEncodingBitRate(2400000);
        recorder.setOutputFile(outputPath);

        // Apply to MediaRecorder
        try {
            recorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            releaseRecorder();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            releaseRecorder();
            return false;
        }
        return true;
    }

    public void releaseRecorder() {
        if (this.recorder != null) {
            LogUtil.logWarn("ceshi" , "mMediaRecorder.reset(");

            this.recorder.reset();
            this.recorder.release();
            this.recorder = null;
            camera.lock();
            this.camera = null;
        }
    }
}
