/*
 * Holds one linked GL program and the sizes it draws at, and draws a textured quad as a
 * four-vertex triangle strip. init must run with a current GL context before any drawFrame, and it
 * calls onInit once the program exists. drawFrame sets the program and viewport; draw then binds
 * the vertex data and the input texture on unit 0, calls the onDrawArraysPre hook and issues the
 * draw. Subclasses change the kind of texture sampled through textureTarget.
 */
package com.talvivia.android.solo.video.opengl.filter;

import android.opengl.GLES20;

import com.talvivia.android.solo.video.opengl.util.GlHelper;

import java.nio.FloatBuffer;

/**
 * Draws a 2D texture onto the quad it is given, unchanged. Subclasses change the fragment shader
 * and bind what it reads in onDrawArraysPre. Every method runs on the GL thread.
 */
public class BaseFilter {
    protected static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    private final String vertexShader;
    private final String fragmentShader;
    /**
     * 0 until init runs, and 0 again after destroy.
     */
    protected int program;
    protected int width;
    protected int height;
    protected int surfaceWidth;
    protected int surfaceHeight;

    public BaseFilter() {
        this(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    protected BaseFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public void init() {
        program = GlHelper.createProgram(vertexShader, fragmentShader);
        // Runs after the program is linked, so subclass setup can look up uniforms or create
        // textures.
        onInit();
    }

    protected void onInit() {
    }

    public void destroy() {
        GLES20.glDeleteProgram(program);
        program = 0;
    }

    /**
     * The size of the picture this filter renders.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The size of the surface this filter draws on.
     */
    public void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    /**
     * Both the bind before drawing and the unbind after it use this target, so an override keeps
     * them on the same kind of texture.
     */
    protected int textureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    /**
     * Binds the extra uniforms and textures of a subclass before the quad is drawn.
     */
    protected void onDrawArraysPre() {
    }

    public void drawFrame(int textureId, FloatBuffer vertices, FloatBuffer textureCoords) {
        GLES20.glUseProgram(program);
        // A zero size means setSurfaceSize was never called; the viewport set by the caller then
        // stays in place.
        if (surfaceWidth > 0 && surfaceHeight > 0) {
            GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        }
        draw(textureId, vertices, textureCoords);
    }

    protected void draw(int textureId, FloatBuffer vertices, FloatBuffer textureCoords) {
        int position = GLES20.glGetAttribLocation(program, "position");
        int coordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        // glVertexAttribPointer reads from the buffer's current position, so both buffers are
        // rewound first; each vertex takes two floats.
        vertices.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(position);
        textureCoords.position(0);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, textureCoords);
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget(), textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        // Called after the input texture is bound on unit 0, so subclasses can bind theirs to
        // other units without displacing it.
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
        GLES20.glBindTexture(textureTarget(), 0);
    }
}
