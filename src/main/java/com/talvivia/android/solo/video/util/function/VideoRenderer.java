/*
 * Draws camera frames onto a GLSurfaceView. onSurfaceCreated builds the shader program and creates
 * an external OES texture with a SurfaceTexture on it, then calls readyListener so a camera can be
 * attached to surfaceTexture. New frames arrive through onFrameAvailable, which only sets a flag.
 * onDrawFrame, on the GL thread, latches the newest frame and draws one quad. It uses the
 * projection from updateProjection, the frame's texture transform, and the state and color
 * uniforms. frameAvailable is shared by both threads and guarded by synchronized(this).
 */
package com.talvivia.android.solo.video.util.function;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import com.talvivia.android.solo.video.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 视频渲染器：用于在视频拍摄的可视窗口上渲染视频拍摄效果的类
 */
public class VideoRenderer implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {

    /**
     * Background channels on a 0–255 scale, divided by 255 when clearing, so bgRed 255 becomes
     * 1.0. They are used only while useCustomBackground is true; otherwise the clear color is
     * transparent black.
     */
    public float bgRed;
    public float bgGreen;
    public float bgBlue;
    public float bgAlpha;
    private Context context;
    private boolean frameAvailable;
    private int matrixLocation;
    private int textureLocation;
    private int stMatrixLocation;

    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;

    /**
     * Quad covering clip space from -1 to 1, listed bottom-right, bottom-left, top-right,
     * top-left, so four vertices form two triangles as a strip. texCoords pairs each corner with
     * the matching 0–1 texture corner.
     */
    private final float[] vertexCoords = {
            1, -1, 0,
            -1, -1, 0,
            1, 1, 0,
            -1, 1, 0
    };
    /**
     * All zeros until updateProjection fills it.
     */
    private final float[] projectionMatrix = new float[16];
    private int positionLocation;
    private int texCoordLocation;

    private final float[] texCoords = {
            1, 0,
            0, 0,
            1, 1,
            0, 1
    };

    private int textureId;
    private int program;
    private float[] stMatrix;

    private int viewWidth;
    private int viewHeight;
    public SurfaceTexture surfaceTexture;
    /**
     * Passed unchanged to the shader's state uniform. colorR, colorG and colorB likewise go
     * straight to color_R, color_G and color_B, without the 0–255 scaling used for the background.
     */
    public int state = 0;

    private int stateLocation;
    private int colorRLocation;
    private int colorGLocation;
    private int colorBLocation;
    public float colorR;
    public float colorG;
    public float colorB;
    public boolean useCustomBackground = false;

    /**
     * Must be set before the GL surface is created, since onSurfaceCreated is where it is called
     * and surfaceTexture does not exist before that.
     */
    public OnSurfaceReadyListener readyListener;

    public interface OnSurfaceReadyListener {
        void onSurfaceReady();
    }

    public VideoRenderer(Context context) {
        stMatrix = new float[16];

        this.context = context;
        synchronized (this) {
            frameAvailable = false;
        }
        // Direct buffers in native byte order, four bytes per float, let GL read the data outside
        // the Java heap. position(0) rewinds each buffer after put has moved its position to the
        // end.
        vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertexCoords);
        vertexBuffer.position(0);
        texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(texCoords);
        texCoordBuffer.position(0);
    }

    /**
     * Must run after onSurfaceChanged, because it divides by the stored view size. It widens the
     * orthographic range on the axis where the frame is relatively longer, so the quad shrinks
     * there and keeps the frame's aspect ratio. With a 1080×1920 view (0.5625) and a 1280×720
     * frame (1.778), the vertical range becomes ±3.16. The image then fills the width and about
     * 607 pixels of height.
     */
    public void updateProjection(int videoWidth, int videoHeight) {
        float videoProportion = (float) viewWidth / viewHeight;
        float screenProportion = (float) videoWidth / videoHeight;
        if (screenProportion > videoProportion) {
            Matrix.orthoM(projectionMatrix, 0, -1, 1, -screenProportion / videoProportion,
                    screenProportion / videoProportion, -1, 1);
        } else {
            Matrix.orthoM(projectionMatrix, 0, -videoProportion / screenProportion, videoProportion / screenProportion,
                    -1, 1, -1, 1);
        }
    }

    public void setReadyListener(OnSurfaceReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    @Override
    public void onDrawFrame(GL10 gl) {

        if (useCustomBackground) {
            GLES20.glClearColor(1.0f * bgRed / 255, 1.0f * bgGreen / 255, 1.0f * bgBlue / 255, 1.0f * bgAlpha / 255);
        } else {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        }

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // updateTexImage must run on the GL thread with the context current, so it happens here
        // rather than in onFrameAvailable. Several frames arriving between draws collapse into one
        // update of the newest image. Without a new frame, the last texture is drawn again.
        synchronized (this) {
            if (frameAvailable) {
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(stMatrix);
                frameAvailable = false;
            }
        }

        GLES20.glUseProgram(program);

        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, projectionMatrix, 0);

        GLES20.glUniformMatrix4fv(stMatrixLocation, 1, false, stMatrix, 0);

        vertexBuffer.position(0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        // The stride is three floats of four bytes each; the texture coordinates below use two.
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 3 * 4, vertexBuffer);

        texCoordBuffer.position(0);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordBuffer);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

        GLES20.glUniform1i(stateLocation, state);
        GLES20.glUniform1f(colorRLocation, colorR);
        GLES20.glUniform1f(colorGLocation, colorG);
        GLES20.glUniform1f(colorBLocation, colorB);

        // The sampler reads texture unit 0, the unit activated above.
        GLES20.glUniform1i(textureLocation, 0);

        // The viewport is reset every frame from the size stored by onSurfaceChanged.
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        frameAvailable = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d("IGLRenderer", "onSurfaceChanged: " + width + " " + height);
        viewWidth = width;
        viewHeight = height;

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int vertexShader = GlUtil.loadShader(context, R.raw.vertex_shader);
        int fragmentShader = GlUtil.loadShader(context, R.raw.fragment_shader);
        program = GlUtil.createProgram(vertexShader, fragmentShader);
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        matrixLocation = GLES20.glGetUniformLocation(program, "uMatrix");
        stMatrixLocation = GLES20.glGetUniformLocation(program, "uSTMatrix");
        textureLocation = GLES20.glGetUniformLocation(program, "sTexture");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord");

        stateLocation = GLES20.glGetUniformLocation(program, "state");
        colorRLocation = GLES20.glGetUniformLocation(program, "color_R");
        colorGLocation = GLES20.glGetUniformLocation(program, "color_G");
        colorBLocation = GLES20.glGetUniformLocation(program, "color_B");

        // Camera frames are sampled through GL_TEXTURE_EXTERNAL_OES, so the texture is bound to
        // that target rather than GL_TEXTURE_2D. Minification uses nearest filtering and
        // magnification uses linear.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

        GlUtil.checkGlError("glBindTexture mTextureID");

        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

        // The SurfaceTexture feeds textureId and reports frames to this renderer; readyListener is
        // notified on the GL thread only after both exist.
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);

        if (readyListener != null) {
            readyListener.onSurfaceReady();
        }
    }
}
