/*
 * Renders frames from a SurfaceTexture, fed by a video player or a camera preview, onto a quad in
 * a GLSurfaceView, optionally through a BaseFilter that draws the output of an OffscreenFilter
 * pass. The GL callbacks drive setup: onSurfaceCreated builds the offscreen filter and the source
 * texture and starts playback, and onSurfaceChanged stores the surface size and calls
 * setScaleType. setScaleType derives the render size and scale, then applyRotation rebuilds the
 * texture coordinates and the quad vertices. Texture coordinates are cached in the shared
 * VideoBean, and setOffset moves the crop window and quad edges as the user drags.
 */
package com.talvivia.android.solo.video.opengl.render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.talvivia.android.solo.video.data.bean.VideoBean;
import com.talvivia.android.solo.video.opengl.filter.BaseFilter;
import com.talvivia.android.solo.video.opengl.filter.OffscreenFilter;
import com.talvivia.android.solo.video.opengl.util.GlGeometry;
import com.talvivia.android.solo.video.opengl.util.GlHelper;
import com.talvivia.android.solo.video.opengl.util.Rotation;
import com.talvivia.android.solo.video.util.function.CameraController;
import com.talvivia.android.solo.video.util.function.DeviceUtil;
import com.talvivia.android.solo.video.util.function.LogUtil;
import com.talvivia.android.solo.video.util.function.MathUtils;
import com.talvivia.android.solo.video.view.ExoVideoPlayer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class EffectRenderer implements GLSurfaceView.Renderer {

    /**
     * Static, so every instance shares it; computeTextureCoords overwrites it with 17 or 14, and
     * the code only uses it divided by cropDivisor: 17/10 gives a stretch of 0.85.
     */
    private static float cropScale = 16.0f;
    private static float cropDivisor = 10.0f;
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer textureBuffer;
    public SurfaceTexture surfaceTexture;
    public int videoWidth;
    public int videoHeight;
    public int videoRotation;
    /**
     * Background channels on a 0 to 255 scale; onDrawFrame divides each by 255, but only when
     * useBackgroundColor is set.
     */
    public float bgRed;
    public float bgGreen;
    public float bgBlue;
    public float bgAlpha;
    private GLSurfaceView glSurfaceView;
    private CameraController cameraController;
    private BaseFilter filter;
    private OffscreenFilter offscreenFilter;
    private int surfaceWidth;
    private int surfaceHeight;
    private int renderWidth;
    private int renderHeight;
    /**
     * Ratio of the aspect-filled render size to the surface size on each axis, set in
     * setScaleType; computeTextureCoords and resetVertices may replace them with the pair 1 and
     * 16/9.
     */
    private float scaleX;
    private float scaleY;
    /**
     * Drag distance in surface pixels; setScaleType resets it to zero and updateCropOffset reads
     * it.
     */
    private float offsetX;
    private float offsetY;
    /**
     * -1 means no texture yet; initTexture creates one only in that state, and release puts it
     * back.
     */
    private int textureId = -1;
    /**
     * Scale mode. 1 skips cropping; 2 and 3 select the two crop layouts in computeTextureCoords
     * and resetVertices. setVideo marks the source's own mode as 2 for an exact 16:9 frame and 3
     * otherwise.
     */
    private int scaleType = 3;
    private ExoVideoPlayer videoPlayer;
    private boolean cropEnabled;
    /**
     * True when setScaleType got a mode different from the previous one; resetVertices then
     * rebuilds the quad from the base geometry.
     */
    private boolean scaleTypeChanged;
    public boolean useBackgroundColor = false;
    /**
     * x,y pairs of four vertices: indices 1 and 3 share one y, 5 and 7 the other, 0 and 4 share
     * one x, 2 and 6 the other; adjustVertices keeps these pairs equal.
     */
    private float[] currentVertices = null;
    private VideoBean videoBean;

    /**
     * Limits that adjustVertices clamps moved edges to; resetVertices recomputes them from the
     * base vertices divided by the current scale.
     */
    private float maxLeft = 1.0f;
    private float minRight = 1.0f;
    private float maxTop = 1.0f;
    private float minBottom = 1.0f;
    /**
     * Width and height of the texture window from the last computeTextureCoords; updateCropOffset
     * uses them, not its locals, to size the window against the dragged quad.
     */
    private float cropWidth = 0.0f;
    private float cropHeight = 0.0f;

    /**
     * Runs when the SurfaceTexture receives a frame; requesting a render lets onDrawFrame latch it
     * with updateTexImage, and the null check covers frames that arrive after release.
     */
    private SurfaceTexture.OnFrameAvailableListener frameListener =
            new SurfaceTexture.OnFrameAvailableListener() {

                @Override
                public void onFrameAvailable(SurfaceTexture st) {
                    if (glSurfaceView != null) {
                        glSurfaceView.requestRender();
                    }
                }
            };

    /**
     * Bound to the looper of the thread that constructs the renderer, so the playback start posted
     * from onSurfaceCreated runs there rather than on the GL thread.
     */
    private Handler handler = new Handler();


    /**
     * Init all data needed.
     */
    public EffectRenderer(GLSurfaceView glSurfaceView) {
        this.glSurfaceView = glSurfaceView;
        // Four bytes per float in native order so GL reads the floats directly; the position goes
        // back to 0 after filling so draws start at the first coordinate.
        vertexBuffer =
                ByteBuffer.allocateDirect(GlGeometry.VERTICES.length * 4)
                        .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(GlGeometry.VERTICES).position(0);
        textureBuffer =
                ByteBuffer.allocateDirect(GlGeometry.TEXTURE_COORDS.length * 4)
                        .order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(GlGeometry.TEXTURE_COORDS).position(0);
    }

    /**
     * Adjust vertices: moves one edge of the quad by the given offset, clamped to its limit.
     *
     * @param isBottom selects which of the two edges on the axis moves
     */
    private void adjustVertices(float offsetX, float offsetY, boolean isBottom) {
        // A vertical offset takes precedence: when offsetY is non-zero the horizontal offset is
        // ignored for this call. Each move copies the edge into its paired index so both vertices
        // on that edge stay level.
        if (offsetY != 0f) {
            if (isBottom) {
                currentVertices[5] = currentVertices[5] + offsetY;
                if (currentVertices[5] < minBottom) {
                    currentVertices[5] = minBottom;
                }
                currentVertices[7] = currentVertices[5];
            } else {
                currentVertices[1] = currentVertices[1] + offsetY;
                if (currentVertices[1] > maxTop) {
                    currentVertices[1] = maxTop;
                }

                currentVertices[3] = currentVertices[1];
            }
        } else if (offsetX != 0f) {
            // Horizontal offsets are subtracted. isBottom moves the edge at index 0 (mirrored to
            // 4), capped at maxLeft; otherwise the edge at 2 (mirrored to 6), floored at minRight.
            if (isBottom) {
                currentVertices[0] = currentVertices[0] - offsetX;
                if (currentVertices[0] > maxLeft) {
                    currentVertices[0] = maxLeft;
                }
                currentVertices[4] = currentVertices[0];
            } else {
                currentVertices[2] = currentVertices[2] - offsetX;
                if (currentVertices[2] < minRight) {
                    currentVertices[2] = minRight;
                }
                currentVertices[6] = currentVertices[2];
            }
        }

        updateVertexBuffer(currentVertices);
    }


    /**
     * calculate and set text coord.
     */
    private void applyTextureCoords(float[] textures) {
        int cropW = 0;
        int cropH = 0;
        if (videoBean != null) {
            float cropRatioX = 0;
            float cropRatioY = 0;
            // Baseline from the crop constants; with cropScale 17 it is (1 - 100/289)/2 ≈ 0.327.
            // It is replaced whenever vertices exist and forced to 0 when cropping is off.
            float maxCropRadioY = (1 - cropDivisor * 1.0f * cropDivisor / cropScale / cropScale) / 2;
            cropRatioY = maxCropRadioY - Math.abs(textures[0]);
            if (currentVertices != null) {
                // Example: a quad edge at ±1 gives (1 - 0.5625)/4 ≈ 0.109. An edge at ±0.5625
                // gives 0, and resetVertices puts a base x of 1 there when scaleY is 16/9.
                cropRatioY =
                        (Math.abs(currentVertices[0]) - 0.5625f) / 4.0f;
            }
            if (!cropEnabled) {
                cropRatioY = 0;
            }
            // The correction from the x edge (index 0) is added to the first x coordinate. The
            // correction from the y edge (index 1) goes onto the first y coordinate below.
            videoBean.cropRatioX = textures[0 + cropW] + cropRatioY;
            cropRatioX = cropRatioY;
            if (currentVertices != null) {
                cropRatioX =
                        (Math.abs(currentVertices[1]) - 0.5625f) / 4.0f;
            }
            if (!cropEnabled) {
                cropRatioX = 0;
            }
            videoBean.cropRatioY = textures[1 + cropH] + cropRatioX;

            // One minus the vertical extent of the window, so a full 0 to 1 window gives 0.
            videoBean.ratioYCrop = 1 - (textures[7] - textures[1]);
            // The bean keeps this same array, so later in-place edits by updateCropOffset change
            // the cached coordinates directly.
            videoBean.textureCords = textures;
        }
        textureBuffer.clear();
        textureBuffer.put(textures).position(0);
    }


    /**
     * Get coord of texture on screen.
     */
    private float[] computeTextureCoords(int rotation, boolean flipHorizontal,
                                         boolean flipVertical) {
        // Starts from the base coordinates rotated and vertically flipped, then narrows them to a
        // window. hasDistance is cleared when no crop applies, that is in mode 1 or in the
        // source's own mode.
        float[] textureCords =
                GlGeometry.adjustTextureCoords(Rotation.fromAngle(rotation), flipHorizontal, flipVertical);
        if (videoBean != null) {
            if (scaleType == 1
                    || scaleType == videoBean.scaleTypeOrigin) {
                videoBean.hasDistance = false;
            }
        }
        // The crop layouts apply only when the mode is not 1 and either crop is off or the mode
        // matches the source. Every other case only trims the scaled overflow in
        // adjustForRotation.
        if (scaleType != 1 && (!cropEnabled
                || scaleType == videoBean.scaleTypeOrigin)) {
            // Mode 3 uses cropScale 17, or 14 when the render target is taller than it is wide.
            if (scaleType == 3) {
                cropScale = 17.0f;
                if (renderWidth < renderHeight) {
                    cropScale = 14.0f;
                }
                // Both ratios pass through MathUtils.roundToScale before comparing, so tiny float
                // differences from 16/9 do not rerun the crop. When they differ, the scales are
                // forced to 1 and 16/9.
                if (MathUtils.roundToScale((scaleY / scaleX), 1) != MathUtils.roundToScale(16 / 9f,
                        1)) {
                    scaleX = 1;
                    scaleY = 16 / 9f;
                    float ratio = renderWidth * 1.0f / renderHeight;
                    // Example: a 1080x1920 render gives cropScale 14, ratio 0.5625 and stretch
                    // 0.7. (1 - 1/0.5625)/2 ≈ -0.389, so rightOffset = 1 - 1.389 * 0.7 ≈ 0.028,
                    // and topOffset is 0 because scaleX is 1. The x window becomes about 0.028 to
                    // 0.972.
                    float stretch = (1 * 1.0f * cropScale / cropDivisor / 2);
                    float rightOffset = 1 - (1 - (1 - 1 / ratio) / 2) * stretch;
                    float topOffset = (1 - 1 / scaleX) / 2;

                    textureCords = new float[]{
                            mirrorCoord(textureCords[0], rightOffset),
                            mirrorCoord(textureCords[1], topOffset), //0

                            mirrorCoord(textureCords[2], rightOffset),
                            mirrorCoord(textureCords[3], topOffset), //1

                            mirrorCoord(textureCords[4], rightOffset),
                            mirrorCoord(textureCords[5], topOffset), //2

                            mirrorCoord(textureCords[6], rightOffset),
                            mirrorCoord(textureCords[7], topOffset), //3
                    };
                    // Shifts all four x coordinates by the same amount so the first x equals the
                    // start saved in the bean; the window keeps its width but returns to the saved
                    // position.
                    if (videoBean != null) {
                        float transWidth = textureCords[0] - videoBean.cropRatioX;
                        textureCords[0] = textureCords[0] - transWidth;
                        textureCords[2] = textureCords[2] - transWidth;
                        textureCords[4] = textureCords[4] - transWidth;
                        textureCords[6] = textureCords[6] - transWidth;
                    }
                }
            } else if (scaleType == 2) {
                // Mode 2 is mode 3 on the other axis: cropScale is 14, or 17 for a portrait
                // target, and scaleX/scaleY is the ratio checked against 16/9.
                cropScale = 14.0f;
                if (renderWidth < renderHeight) {
                    cropScale = 17.0f;
                }
                if (MathUtils.roundToScale(scaleX / scaleY, 1) != MathUtils.roundToScale(16 / 9f,
                        1)) {
                    scaleX = 16 / 9f;
                    scaleY = 1;
                    float offsetLeft =
                            (1 - 1 / (renderHeight * 1.0f / renderWidth)) / 2;
                    float stretch = (1 * 1.0f * cropScale / cropDivisor / 2);
                    float bottomOffset = 1 - (1 - offsetLeft) * stretch;
                    float leftOffset = (1 - 1 / scaleY) / 2;

                    // A quarter-turn rotation swaps the two offsets, so each is applied along the
                    // other texture axis.
                    if (rotation == 90 || rotation == 270) {
                        float temp = leftOffset;
                        leftOffset = bottomOffset;
                        bottomOffset = temp;
                    }

                    textureCords = new float[]{
                            mirrorCoord(textureCords[0], leftOffset),
                            mirrorCoord(textureCords[1], bottomOffset), //0

                            mirrorCoord(textureCords[2], leftOffset),
                            mirrorCoord(textureCords[3], bottomOffset), //1

                            mirrorCoord(textureCords[4], leftOffset),
                            mirrorCoord(textureCords[5], bottomOffset), //2

                            mirrorCoord(textureCords[6], leftOffset),
                            mirrorCoord(textureCords[7], bottomOffset), //3
                    };
                    // Same alignment as mode 3 but along y, pinning the first y coordinate to the
                    // bean's saved start.
                    if (videoBean != null) {
                        float transWidth = textureCords[1] - videoBean.cropRatioY;
                        textureCords[1] = textureCords[1] - transWidth;
                        textureCords[3] = textureCords[3] - transWidth;
                        textureCords[5] = textureCords[5] - transWidth;
                        textureCords[7] = textureCords[7] - transWidth;
                    }
                }
            }
        } else {
            textureCords = adjustForRotation(textureCords, rotation);
        }
        // Indices 2 minus 0 and 5 minus 1 are the horizontal and vertical extents;
        // updateCropOffset reads these fields once the quad has been dragged.
        cropWidth = textureCords[2] - textureCords[0];
        cropHeight = textureCords[5] - textureCords[1];
        return textureCords;
    }


    /**
     * Crop texture coords by the current scale, swapping axes for 90/270 degree rotation.
     */
    private float[] adjustForRotation(float[] texture, int rotation) {
        // Each offset is the fraction trimmed from both ends of an axis so that a texture scaled
        // by that factor fits the surface: a scale of 2 trims 0.25 per side, and a scale of 1
        // trims nothing.
        float topOffset = (1 - 1 / scaleX) / 2;
        float leftOffset = (1 - 1 / scaleY) / 2;

        if (rotation == 90 || rotation == 270) {
            float temp = topOffset;
            topOffset = leftOffset;
            leftOffset = temp;
        }

        return new float[]{
                mirrorCoord(texture[0], leftOffset), mirrorCoord(texture[1], topOffset), //0
                mirrorCoord(texture[2], leftOffset), mirrorCoord(texture[3], topOffset), //1
                mirrorCoord(texture[4], leftOffset), mirrorCoord(texture[5], topOffset), //2
                mirrorCoord(texture[6], leftOffset), mirrorCoord(texture[7], topOffset), //3
        };
    }


    /**
     * Reverse coord of texture.
     */
    private float mirrorCoord(float outer, float value) {
        // A base coordinate of 0 maps to value and any other to 1 - value, so a 0 to 1 span
        // becomes value to 1 - value; with 0.25 that is 0.25 to 0.75.
        return outer != 0 ? 1 - value : value;
    }


    /**
     * Copy vertices into the vertex buffer.
     */
    private void updateVertexBuffer(float[] newVertices) {
        // clear resets position and limit before the put, and the final position(0) makes the next
        // draw read from the first vertex.
        vertexBuffer.clear();
        vertexBuffer.put(newVertices).position(0);
    }


    private void startCamera() {
        if (surfaceTexture != null) {
            cameraController.startPreview(surfaceTexture);
        }
    }


    /**
     * Needs videoBean to be set; it runs only once the SurfaceTexture exists, which is why
     * onSurfaceCreated posts it after initTexture.
     */
    private void startVideoPlayback() {
        if (surfaceTexture != null) {
            if (videoBean.videoFilePath != null) {
                videoPlayer.startPlayback(videoBean.videoFilePath, surfaceTexture);
            }
        }
    }


    /**
     * Update size of offscreen and filter.
     */
    private void updateFilterSize() {
        // The filter gets both the surface size and the render size. Offscreen buffers exist only
        // while a filter is set, since without one onDrawFrame draws the offscreen filter directly
        // and never calls renderToTexture.
        if (filter != null) {
            filter.setSurfaceSize(surfaceWidth, surfaceHeight);
            filter.setSize(renderWidth, renderHeight);
        }

        if (offscreenFilter != null) {
            offscreenFilter.setSurfaceSize(surfaceWidth, surfaceHeight);
            if (filter != null) {
                offscreenFilter.createBuffers(renderWidth, renderHeight);
            } else {
                offscreenFilter.releaseBuffers();
            }
        }
    }


    /**
     * Refresh vertices according to scale type
     */
    private void resetVertices() {
        // The base quad is copied in only when the mode changed or the vertices were cleared, so a
        // dragged quad survives a plain refresh.
        if (scaleTypeChanged || currentVertices == null) {
            currentVertices = new float[GlGeometry.VERTICES.length];
            for (int i = 0; i < GlGeometry.VERTICES.length; i++) {
                currentVertices[i] = GlGeometry.VERTICES[i];
            }

        }

        // Unlike computeTextureCoords this comparison is exact; it forces the same pair of 1 and
        // 16/9 for modes 3 and 2.
        if (videoPlayer != null) {
            if (scaleType == 3) {
                if (scaleY / scaleX != 16 / 9f) {
                    scaleX = 1f;
                    scaleY = 16 / 9f;
                }
            } else if (scaleType == 2) {
                if (scaleX / scaleY != 16 / 9f) {
                    scaleX = 16 / 9f;
                    scaleY = 1f;
                }
            }

            // x limits divide by scaleY and y limits by scaleX; with scaleY at 16/9 a base x of 1
            // gives 0.5625.
            maxLeft = GlGeometry.VERTICES[0] / scaleY;
            minRight = GlGeometry.VERTICES[2] / scaleY;

            maxTop = GlGeometry.VERTICES[1] / scaleX;
            minBottom = GlGeometry.VERTICES[5] / scaleX;

            // Outside crop mode the quad shrinks to exactly these limits; in crop mode the copied
            // or dragged vertices are kept.
            if (scaleType != 1
                    && (!cropEnabled || scaleType == videoBean.scaleTypeOrigin)) {
                currentVertices = new float[]{
                        GlGeometry.VERTICES[0] / scaleY, GlGeometry.VERTICES[1] / scaleX, //0
                        GlGeometry.VERTICES[2] / scaleY, GlGeometry.VERTICES[3] / scaleX, //1
                        GlGeometry.VERTICES[4] / scaleY, GlGeometry.VERTICES[5] / scaleX, //2
                        GlGeometry.VERTICES[6] / scaleY, GlGeometry.VERTICES[7] / scaleX, //3
                };
            }
        }

        updateVertexBuffer(currentVertices);
    }


    /**
     * Update texture offset.
     */
    private void updateCropOffset() {
        // Needs a non-null videoBean. It edits the bean's cached array in place, so the moved
        // window replaces the cached one.
        if (videoBean.textureCords != null) {
            float[] textures = videoBean.textureCords;
            float cropWidth = textures[2] - textures[0];
            float cropHeight = textures[5] - textures[1];

            float ratioX = 0;
            float ratioY = 0;
            float ratioXCrop = 0;
            float ratioYCrop = 0;
            float scale = 1;

            // Pixels become texture units by dividing by the surface width, and the start is
            // clamped so the window stays within 0 to 1. Example: start 0.1, width 0.8, offsetX
            // 216 on a 1080 surface gives 0.3, which overflows and is clamped to 0.2.
            ratioY = textures[0] + offsetX / surfaceWidth;
            if (ratioY < 0) {
                ratioY = 0;
            } else if (ratioY + cropWidth > scale) {
                ratioY = scale - cropWidth;
            }
            float left = ratioY - ratioXCrop;
            // The vertical drag is subtracted and, like the horizontal one, divided by the surface
            // width.
            ratioX = textures[1] - offsetY / surfaceWidth;
            if (ratioX < 0) {
                ratioX = 0;
            } else if (ratioX + cropHeight > scale) {
                ratioX = scale - cropHeight;
            }
            float top = ratioX - ratioYCrop;

            float right = left + cropWidth;
            float bottom = top + cropHeight;

            // Quad edges move with the drag only in crop mode, meaning a mode other than 1 and
            // other than the source's own.
            if (!(scaleType == 1)
                    && !(scaleType == videoBean.scaleTypeOrigin)) {
                // For a 16:9 source the drag is horizontal. If the window has left 0 and the left
                // edge is at or past -1, the right edge moves and the window ends at 1. Otherwise
                // the left edge moves and the window starts at 0. Its width is this.cropWidth
                // times half the quad width.
                if (videoBean.scaleTypeOrigin == 2) {
                    if (left != 0 && !(currentVertices[0] > -1)) {
                        if (!(cropWidth + left == 1 || currentVertices[2] < 1)) {
                        } else {
                            adjustVertices(2 * offsetX / surfaceWidth, 0, false);
                            right = 1;
                            left =
                                    1
                                            - this.cropWidth
                                            * Math.abs(((currentVertices[2] - currentVertices[0]) * 1.0f / 2));
                        }
                    } else {
                        left = 0;
                        adjustVertices(2 * offsetX / surfaceWidth, 0, true);
                        right =
                                0
                                        + this.cropWidth
                                        * Math.abs(((currentVertices[2] - currentVertices[0]) * 1.0f / 2));
                    }
                } else if (videoBean.scaleTypeOrigin == 3) {

                    // Other sources follow the same rules vertically, with the drag measured as
                    // twice its fraction of the surface height.
                    float offsetHeight = 2 * offsetY / surfaceHeight;
                    if (top != 0 && !(currentVertices[1] > -1)) {
                        if (!(bottom == 1 || currentVertices[5] < 1)) {
                        } else {
                            adjustVertices(0, offsetHeight, true);
                            bottom = 1;
                            top =
                                    1
                                            - this.cropHeight
                                            * Math.abs(((currentVertices[5] - currentVertices[1]) * 1.0f / 2));
                        }

                    } else {
                        adjustVertices(0, offsetHeight, false);
                        bottom =
                                0
                                        + this.cropHeight
                                        * Math.abs(((currentVertices[5] - currentVertices[1]) * 1.0f / 2));
                        top = 0;
                    }
                }
            }

            // Rewrites the array as an axis-aligned rectangle: vertices 0 and 1 share the top, 2
            // and 3 the bottom, 0 and 2 the left, 1 and 3 the right.
            textures[0] = left;
            textures[1] = top;
            textures[2] = right;
            textures[3] = top;
            textures[4] = left;
            textures[5] = bottom;
            textures[6] = right;
            textures[7] = bottom;

            applyTextureCoords(textures);
            // computeTextureCoords clears this again whenever no crop applies.
            videoBean.hasDistance = true;
        }
    }


    /**
     * Create texture.
     */
    public void initTexture() {
        // One texture per renderer: nothing happens while textureId is set. If creation returns
        // -1, no SurfaceTexture is made and the next call tries again.
        if (textureId == -1) {
            textureId = GlHelper.createTexture();
            if (textureId != -1) {
                surfaceTexture = new SurfaceTexture(textureId);
                surfaceTexture.setOnFrameAvailableListener(frameListener);
            }
        }
    }


    /**
     * Update crop offset
     */
    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        updateCropOffset();
    }


    /**
     * Apply a new scale type.
     */
    public void setScaleType(int scaleType) {
        if (this.scaleType == scaleType) {
            scaleTypeChanged = false;
        } else {
            scaleTypeChanged = true;
        }

        // Switching modes drops the cached coordinates so applyRotation recomputes them; an
        // unchanged mode reuses them, which keeps any drag.
        if (videoBean != null) {
            if (this.scaleType != scaleType) {
                videoBean.textureCords = null;
            }
        }

        this.scaleType = scaleType;
        offsetX = 0;
        offsetY = 0;

        // Until onSurfaceCreated has built the offscreen filter, only the mode and offsets are
        // stored.
        if (offscreenFilter != null) {
            renderWidth = videoWidth;
            renderHeight = videoHeight;

            // In the normal case the render size follows the displayed orientation, swapped for
            // 90/270. In mode 1 or crop mode it is swapped for 0/180 instead, which gives the
            // opposite orientation.
            if (scaleType != 1
                    && (!cropEnabled || videoBean.scaleTypeOrigin == scaleType)) {
                if (videoRotation == 90 || videoRotation == 270) {
                    renderWidth = videoHeight;
                    renderHeight = videoWidth;
                }
            } else {
                if (videoRotation == 0 || videoRotation == 180) {
                    renderWidth = videoHeight;
                    renderHeight = videoWidth;
                }
            }

            offscreenFilter.setSize(renderWidth, renderHeight);

            // Aspect fill: the larger ratio makes the render cover the surface. Example: a
            // 1080x1920 surface and a 1920x1080 render give scale 1.778 and size 3413x1920, so
            // scaleX ≈ 3.16 and scaleY = 1.
            float scale = Math.max((float) surfaceWidth / renderWidth, (float) surfaceHeight / renderHeight);
            int width = Math.round(renderWidth * scale);
            int height = Math.round(renderHeight * scale);
            scaleX = (float) width / surfaceWidth;
            scaleY = (float) height / surfaceHeight;

            // The video's rotation is used only when DeviceUtil.isModelGTI9500 reports true for
            // this device and no camera controller is set; otherwise the coordinates are built for
            // 0 degrees.
            if (DeviceUtil.isModelGTI9500(DeviceUtil.getModel()) && cameraController == null) {
                applyRotation(videoRotation);
            } else {
                int rotation = 0;

                applyRotation(rotation);
            }
        }
    }


    /**
     * Set a new filter.
     */
    public void setFilter(BaseFilter filter) {
        // The old filter is destroyed before the new one is initialised; updateFilterSize then
        // sizes it and creates or releases the offscreen buffers to match.
        if (this.filter != null) {
            this.filter.destroy();
        }
        this.filter = null;
        this.filter = filter;

        if (this.filter != null) {
            this.filter.init();
        }

        updateFilterSize();
    }


    /**
     * Set video info.
     */
    public void setVideo(ExoVideoPlayer player, VideoBean videoBean) {
        videoPlayer = player;
        this.videoBean = videoBean;
        videoWidth = videoBean.videoWidth;
        videoHeight = videoBean.videoHeight;
        videoRotation = videoBean.videoRotation;
        int width;
        int height;
        width = videoBean.videoWidth;
        height = videoBean.videoHeight;
        // The ratio is taken as displayed, so a 1080x1920 frame rotated by 90 counts as 1920x1080.
        if (videoBean.videoRotation == 90 || videoBean.videoRotation == 270) {
            width = videoBean.videoHeight;
            height = videoBean.videoWidth;
        }
        float ratio = (width * 1.0f / height);
        // Exact float comparison: 1920x1080 and 1280x720 both equal 16/9f and give mode 2; any
        // other shape, portrait included, gives mode 3.
        if (ratio == 16 / 9f) {
            this.videoBean.scaleTypeOrigin = 2;
        } else {
            this.videoBean.scaleTypeOrigin = 3;
        }
        // Re-applies the unchanged mode, so the render size and scales follow the new video while
        // cached coordinates are kept.
        setScaleType(scaleType);
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
        // Clears the cached coordinates (except in mode 1) and the vertices; nothing is recomputed
        // until the next setScaleType or surface change.
        if (scaleType != 1) {
            videoBean.textureCords = null;
        }
        currentVertices = null;
    }


    /**
     * Drop references to all related objects.
     */
    public void release() {
        // Only references are dropped; the filters, texture and SurfaceTexture are not destroyed
        // here. Afterwards onDrawFrame only clears, and the frame listener stops requesting
        // renders.
        filter = null;
        offscreenFilter = null;
        this.glSurfaceView = null;
        videoPlayer = null;
        surfaceTexture = null;
        textureId = -1;
        cameraController = null;
        videoBean = null;
    }


    /**
     * @param rotation rotation in degrees
     */
    protected void applyRotation(int rotation) {
        float[] textures;
        if (videoBean != null) {
            // A cached array is reused so a moved window survives; otherwise the coordinates are
            // computed with a vertical flip and cached.
            if (videoBean.textureCords == null) {
                videoBean.textureCords = computeTextureCoords(rotation, false, true);
            }
            textures = videoBean.textureCords;
        } else {
            textures = computeTextureCoords(rotation, false, true);
        }
        applyTextureCoords(textures);
        resetVertices();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (useBackgroundColor) {
            GLES20.glClearColor(bgRed * 1.0f / 255, bgGreen * 1.0f / 255, bgBlue * 1.0f / 255, bgAlpha
                    * 1.0f
                    / 255);
        } else {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        if (surfaceTexture != null) {
            // Latches the newest frame into textureId and passes the SurfaceTexture's transform
            // matrix to the offscreen filter, which reads that texture.
            surfaceTexture.updateTexImage();
            float[] matrix = new float[16];
            surfaceTexture.getTransformMatrix(matrix);
            offscreenFilter.setTransformMatrix(matrix);
            int sourceTextureId;
            sourceTextureId = textureId;
            // Without a filter the offscreen filter draws to the screen. With one, it renders into
            // its buffers and the filter draws the resulting texture with the shared quad buffers.
            if (filter == null) {
                offscreenFilter.drawFrame(sourceTextureId, vertexBuffer, textureBuffer);
            } else {
                sourceTextureId = offscreenFilter.renderToTexture(sourceTextureId);
                filter.drawFrame(sourceTextureId, vertexBuffer, textureBuffer);
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        LogUtil.logDebug("record", "onSurfaceChanged: ");
        GLES20.glViewport(0, 0, width, height);

        // The surface size must be stored before updateFilterSize and setScaleType, which both
        // read it; cached coordinates are dropped so they are rebuilt for the new size.
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        updateFilterSize();

        if (videoBean != null) {
            videoBean.textureCords = null;
        }
        setScaleType(scaleType);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LogUtil.logDebug("record", "onSurfaceCreated: ");
        // Dithering is disabled and back-face culling and the depth test are enabled for every
        // later draw.
        GLES20.glDisable(GL10.GL_DITHER);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // An existing offscreen filter is reused but initialised again for this context, and
        // initTexture then creates the source texture if none exists.
        if (offscreenFilter == null) {
            offscreenFilter = new OffscreenFilter();
        }
        offscreenFilter.init();
        initTexture();

        // Playback starts through the handler on its own looper, after the SurfaceTexture above
        // has been created.
        if (videoPlayer != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    startVideoPlayback();
                }
            });
        }

        if (cameraController != null) {
            startCamera();
        }
    }
}
