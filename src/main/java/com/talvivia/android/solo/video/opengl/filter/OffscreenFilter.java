/*
 * Samples the external texture through a samplerExternalOES, after the vertex shader multiplies
 * each texture coordinate by the SurfaceTexture's matrix given to setTransformMatrix. drawFrame
 * from the base class draws straight to the current surface. renderToTexture instead draws over
 * the full quad into a framebuffer made by createBuffers, and returns that framebuffer's colour
 * texture for the next filter. createBuffers and releaseBuffers own the framebuffer and its
 * texture, which are separate from the program that destroy deletes.
 */
package com.talvivia.android.solo.video.opengl.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.talvivia.android.solo.video.opengl.util.GlGeometry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Reads a camera or player frame from its external texture, through the SurfaceTexture's
 * transform matrix, and draws it on the screen or renders it into a texture for another filter.
 */
public class OffscreenFilter extends BaseFilter {
    /**
     * The coordinates come in as two floats per vertex; GL fills the missing z and w with 0 and 1,
     * so the 4 x 4 matrix can move and flip them.
     */
    private static final String OES_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 textureTransform;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n"
            + "}\n";
    private static final String OES_FRAGMENT_SHADER = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    /**
     * Holds the caller's array rather than a copy, so a later change to that array shows in the
     * next draw.
     */
    private float[] transformMatrix = new float[16];
    /**
     * Always the full quad with uncropped coordinates, so the rendered texture holds the whole
     * frame whatever coordinates drawFrame is given.
     */
    private final FloatBuffer fullVertices = buffer(GlGeometry.VERTICES);
    private final FloatBuffer fullTextureCoords = buffer(GlGeometry.TEXTURE_COORDS);
    private int[] frameBuffer;
    private int[] frameTexture;
    private int bufferWidth;
    private int bufferHeight;

    public OffscreenFilter() {
        super(OES_VERTEX_SHADER, OES_FRAGMENT_SHADER);
    }

    /**
     * A direct buffer in native byte order, four bytes per float, because GL reads vertex data
     * from outside the Java heap.
     */
    private static FloatBuffer buffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public void setTransformMatrix(float[] matrix) {
        transformMatrix = matrix;
    }

    @Override
    protected int textureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "textureTransform"), 1,
                false, transformMatrix, 0);
    }

    /**
     * A framebuffer and its texture of the given size, for renderToTexture.
     */
    public void createBuffers(int width, int height) {
        // Freeing the old pair first lets this be called on each surface change without GL objects
        // piling up.
        releaseBuffers();
        bufferWidth = width;
        bufferHeight = height;
        frameBuffer = new int[1];
        frameTexture = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glGenTextures(1, frameTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture[0]);
        // Allocates storage only, with no pixels; the framebuffer fills it when renderToTexture
        // draws.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frameTexture[0], 0);
        // Unbinding both leaves the default framebuffer current, so later draws go to the screen
        // until renderToTexture binds this one.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void releaseBuffers() {
        if (frameBuffer != null) {
            GLES20.glDeleteTextures(1, frameTexture, 0);
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            frameBuffer = null;
            frameTexture = null;
        }
    }

    /**
     * Renders the whole frame upright into the framebuffer and returns its texture, or the input
     * texture when no buffers were created.
     */
    public int renderToTexture(int textureId) {
        if (frameBuffer == null) {
            return textureId;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glViewport(0, 0, bufferWidth, bufferHeight);
        // draw does not select the program itself, so it is done here, as drawFrame does in the
        // base class.
        GLES20.glUseProgram(program);
        draw(textureId, fullVertices, fullTextureCoords);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Restoring the surface viewport lets the next filter draw at full size on the screen.
        if (surfaceWidth > 0 && surfaceHeight > 0) {
            GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        }
        return frameTexture[0];
    }
}
