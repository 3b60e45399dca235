package com.talvivia.android.solo.video.opengl.util;

/**
 * The full-view quad as a triangle strip (top-left, top-right, bottom-left, bottom-right) and the
 * texture coordinates that show a frame upright on it.
 */
public class GlGeometry {

    public static final float[] VERTICES = {
            -1f, 1f,
            1f, 1f,
            -1f, -1f,
            1f, -1f,
    };

    public static final float[] TEXTURE_COORDS = {
            0f, 1f,
            1f, 1f,
            0f, 0f,
            1f, 0f,
    };

    private static final float[] ROTATED_90 = {1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f};
    private static final float[] ROTATED_180 = {1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f};
    private static final float[] ROTATED_270 = {0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};

    /**
     * Texture coordinates for VERTICES that turn the frame by rotation, then mirror it.
     */
    public static float[] adjustTextureCoords(Rotation rotation, boolean flipHorizontal,
                                              boolean flipVertical) {
        float[] source;
        switch (rotation) {
            case ROTATION_90:
                source = ROTATED_90;
                break;
            case ROTATION_180:
                source = ROTATED_180;
                break;
            case ROTATION_270:
                source = ROTATED_270;
                break;
            default:
                source = TEXTURE_COORDS;
        }
        float[] coords = source.clone();
        for (int i = 0; i < coords.length; i += 2) {
            if (flipHorizontal) {
                coords[i] = 1f - coords[i];
            }
            if (flipVertical) {
                coords[i + 1] = 1f - coords[i + 1];
            }
        }
        return coords;
    }
}
