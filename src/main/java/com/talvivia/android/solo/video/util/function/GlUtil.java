/*
 * Reads GLSL source from a raw resource, compiles it as a vertex or fragment shader, and links two
 * shader handles into a program. loadShader runs once for each shader, and both results are passed
 * to createProgram. All calls need a current GL context on the calling thread. Failures are logged
 * under one tag.
 */
package com.talvivia.android.solo.video.util.function;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Shaders from raw resources, programs and the GL error check.
 */
public class GlUtil {
    /**
     * Log tag shared by all three methods.
     */
    private static final String TAG = "GlUtil";

    /**
     * Compiles the shader source in rawId; a source that writes gl_FragColor is a fragment shader,
     * any other a vertex shader. Returns 0 when it does not compile.
     */
    public static int loadShader(Context context, int rawId) {
        String source;
        // The "\A" delimiter makes next() return the whole stream as one token.
        try (InputStream in = context.getResources().openRawResource(rawId);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // An empty resource has no token and yields an empty source.
            source = scanner.hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            Log.e(TAG, "shader not read", e);
            return 0;
        }
        // The type is guessed from the text alone, so a vertex shader must not mention
        // gl_FragColor, even in a comment.
        int type = source.contains("gl_FragColor") ? GLES20.GL_FRAGMENT_SHADER : GLES20.GL_VERTEX_SHADER;
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // The failed shader is deleted before returning, so only usable handles leave this method;
        // 0 is never a valid shader name.
        if (compiled[0] == 0) {
            Log.e(TAG, "shader not compiled: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public static int createProgram(int vertexShader, int fragmentShader) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // The link result is only logged through glGetError, and the program handle is returned
        // either way.
        checkGlError("glLinkProgram");
        return program;
    }

    public static void checkGlError(String op) {
        // glGetError returns one pending error per call, so only the first is logged here.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError " + error);
        }
    }
}
