/*
 * Gives AssetImageFilter a fragment shader that screen-blends the image at assetPath over each
 * frame.
 */
package com.talvivia.android.solo.video.opengl.filter;

/**
 * Blends an image over the frame in screen mode.
 */
public class TextureFilter extends AssetImageFilter {
    /**
     * Each channel becomes 1 - (1 - base) * (1 - blend), so the result is never darker than either
     * input: 0.5 over 0.5 gives 0.75. The alpha comes from the frame alone.
     */
    private static final String SCREEN_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main() {\n"
            + "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec4 blend = texture2D(inputImageTexture2, textureCoordinate);\n"
            + "    gl_FragColor = vec4(1.0 - (1.0 - base.rgb) * (1.0 - blend.rgb), base.a);\n"
            + "}\n";

    public TextureFilter(String assetPath) {
        super(assetPath, SCREEN_SHADER);
    }
}
