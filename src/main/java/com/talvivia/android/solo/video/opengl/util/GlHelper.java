/*
 * Creates GL objects in the current context: an external texture for a SurfaceTexture, and shader
 * programs that createProgram compiles and links from source strings.
 */
package com.talvivia.android.solo.video.opengl.util;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * Textures for frames that come from a SurfaceTexture.
 */
public class GlHelper {

    /**
     * An external (OES) texture for a SurfaceTexture, or -1 when GL gives none.
     */
    public static int createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // GL never hands out 0 as a texture name, so 0 here means generation failed; -1 is the
        // value callers test for.
        if (textures[0] == 0) {
            return -1;
        }
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        // External textures allow only linear or nearest filtering and clamp-to-edge wrapping, so
        // these settings are fixed.
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Links a program from vertex and fragment sources.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        // Each shader is compiled and attached in turn, and the program's handle is returned as
        // is, for BaseFilter.init to keep.
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        return program;
    }
}
