/*
 * Extends the base filter with a second texture decoded from an asset. init links the program and
 * then uploads the image in onInit, each draw binds it to texture unit 1 as inputImageTexture2,
 * and destroy frees it along with the program. Subclasses supply only the fragment shader that
 * combines the two textures.
 */
package com.talvivia.android.solo.video.opengl.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.talvivia.android.solo.video.SoloVideoApplication;

import java.io.IOException;
import java.io.InputStream;

/**
 * A filter that reads a second picture, from the app's assets, as inputImageTexture2.
 */
abstract class AssetImageFilter extends BaseFilter {
    private final String assetPath;
    private int imageTexture;

    AssetImageFilter(String assetPath, String fragmentShader) {
        super(VERTEX_SHADER, fragmentShader);
        this.assetPath = assetPath;
    }

    @Override
    protected void onInit() {
        // The stream is closed whether or not decoding succeeds; when the asset cannot be opened,
        // the error is logged and no texture is generated.
        try (InputStream in = SoloVideoApplication.getAppContext().getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            imageTexture = textures[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            // GL keeps its own copy after texImage2D, so the bitmap's memory can be freed at once.
            bitmap.recycle();
        } catch (IOException e) {
            Log.e("AssetImageFilter", "no filter image " + assetPath, e);
        }
    }

    @Override
    protected void onDrawArraysPre() {
        // Unit 0 already holds the frame bound by draw, so the lookup image goes on unit 1. Unit 0
        // is then made active again, so the unbind that follows the draw acts on the frame's unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture2"), 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void destroy() {
        GLES20.glDeleteTextures(1, new int[]{imageTexture}, 0);
        super.destroy();
    }
}
