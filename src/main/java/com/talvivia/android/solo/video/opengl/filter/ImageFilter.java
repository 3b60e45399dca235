/*
 * Looks up each pixel's colour in a 512 x 512 table: blue picks a tile, red and green pick a spot
 * inside it, and the results from the two nearest blue tiles are blended.
 */
package com.talvivia.android.solo.video.opengl.filter;

/**
 * Recolours the frame through a lookup table image (an 8 x 8 grid of 64 x 64 colour tiles).
 */
public class ImageFilter extends AssetImageFilter {
    /**
     * For blue 0.5, the blue value becomes 31.5: tile 31 sits at column 7, row 3, tile 32 at
     * column 0, row 4, and the result is an even mix of the two. rg keeps each lookup half a texel
     * inside its tile.
     */
    private static final String LOOKUP_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float blue = color.b * 63.0;\n"
            + "    vec2 quad1 = vec2(floor(mod(floor(blue), 8.0)), floor(floor(blue) / 8.0));\n"
            + "    vec2 quad2 = vec2(floor(mod(ceil(blue), 8.0)), floor(ceil(blue) / 8.0));\n"
            + "    vec2 rg = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n"
            + "    vec4 new1 = texture2D(inputImageTexture2, quad1 * 0.125 + rg);\n"
            + "    vec4 new2 = texture2D(inputImageTexture2, quad2 * 0.125 + rg);\n"
            + "    gl_FragColor = vec4(mix(new1, new2, fract(blue)).rgb, color.a);\n"
            + "}\n";

    public ImageFilter(String assetPath) {
        super(assetPath, LOOKUP_SHADER);
    }
}
