/*
 * Seek bar that shows a speed bubble over the thumb, a red tick at progress 5 and a red line from
 * that tick toward the thumb. The constructor reads the styleable attributes and bubble bitmap,
 * and initPaint pads the track so the bubble fits beside it. onSizeChanged derives the tick and
 * line heights from the view height. onDraw paints the tick under the standard seek bar and the
 * bubble and line over it, and each touch invalidates so they follow the thumb.
 */
package com.talvivia.android.solo.video.editor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.util.DensityUtils;

public class SpeedProgressBar extends AppCompatSeekBar {
    private Context context;
    private Paint paint;
    private int textColor;//气泡中文字颜色
    private float textSize; //气泡中文字大小
    private int position; //气泡位置
    private String bubbleText; //气泡文字
    /**
     * Pixel width of bubbleText, refreshed by getTextLocation and used to center the text in the
     * bubble.
     */
    private float textWidth;
    private float textBaseline; //文字baseline
    private Bitmap bubbleBitmap; //气泡图标
    private float bitmapWidth; //气泡宽度
    private float bitmapHeight; //气泡高度
    private float lineY; //进度条中指示线高度
    private float lineOffset; //红线与当前进度点之间留出的间距
    private int lineTop; //中间标注线顶部坐标
    private int lineBottom;//中间标注线底部坐标

    public SpeedProgressBar(Context context) {
        this(context, null);
    }

    public SpeedProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Styleable indices are positional: 0 is read as a dimension with default 15 px, 1 as a
        // color with default -1 (opaque white as an ARGB int), 2 as a drawable id and 3 as an int.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar, defStyleAttr, 0);
        textColor = a.getColor(1, -1);
        textSize = a.getDimension(0, 15);
        int bubbleImg = a.getResourceId(2, R.drawable.video_edit_slide_toast);
        bubbleBitmap = BitmapFactory.decodeResource(getResources(), bubbleImg);
        bitmapWidth = bubbleBitmap.getWidth();
        bitmapHeight = bubbleBitmap.getHeight();
        position = a.getInt(3, 1);
        a.recycle();
        initPaint();
    }


    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        // Position 1 reserves room above the track (bitmap height plus 10 px), and any other value
        // reserves it below (plus 5 px). The cast binds before the division, so a 61 px wide
        // bitmap gives 30 px of side padding.
        if(position == 1) {
            setPadding((int) Math.ceil(bitmapWidth) / 2, (int) Math.ceil(bitmapHeight) + 10, (int) Math.ceil(bitmapWidth) / 2, 0);
        } else {
            setPadding((int) Math.ceil(bitmapWidth) / 2, 0, (int) Math.ceil(bitmapWidth) / 2, (int) Math.ceil(bitmapHeight) + 5);
        }
    }

    /**
     * Draw a red line from the middle tick (progress 5) to the current progress.
     * @param canvas
     */
    private void drawProgressLine(Canvas canvas) {
        Rect seekBarBounds = getProgressDrawable().getBounds();
        // Integer math, so getMax() must not be zero: with a 300 px track, max 10 and progress 8,
        // dx is 240.
        float dx = seekBarBounds.width() * getProgress() / getMax();
        // Adding half the bitmap width matches the left padding, turning a track offset into a
        // view x; in the example offset5 is bitmapWidth/2 + 150.
        float offset5 = bitmapWidth / 2 + seekBarBounds.width() * 5 / getMax();
        paint.setColor(getResources().getColor(R.color.common_red));
        paint.setStrokeWidth(DensityUtils.dp2px(context, 3));
        float pointX1 = dx + bitmapWidth / 2;
        // The line grows from the tick toward the thumb, reaching one dp2px unit past the tick and
        // stopping lineOffset/2 short of the thumb; at exactly 5 nothing is drawn.
        if(getProgress() > 5) {
            canvas.drawLine(offset5 - DensityUtils.dp2px(context, 1), lineY, pointX1 - lineOffset / 2, lineY, paint);
        } else if(getProgress() < 5) {
            canvas.drawLine(DensityUtils.dp2px(context, 1) + offset5, lineY, pointX1 + lineOffset / 2, lineY, paint);
        }
    }

    /**
     * Draw the bubble bitmap with the speed text at the current progress.
     * @param canvas
     */
    private void drawBubble(Canvas canvas) {
        Rect seekBarBounds = getProgressDrawable().getBounds();
        paint.setColor(textColor);
        // Must run before the measurements below, since it refreshes bubbleText, textWidth and
        // textBaseline from the current progress.
        getTextLocation();
        float dx = seekBarBounds.width() * getProgress() / getMax();
        float dy = 0f;
        // Position 2 puts the bubble below the track; otherwise it sits at the top, inside the
        // padding from initPaint.
        if(position == 2) {
            dy = bitmapHeight + 10;
        }

        float textLeft = (bitmapWidth - textWidth) / 2;
        float x = dx + textLeft;
        float y = (float) (dy + textBaseline + 0.16 * bitmapHeight / 2 - 10);
        canvas.drawBitmap(bubbleBitmap, dx, dy, paint);
        canvas.drawText(bubbleText, x, y, paint);
    }

    /**
     * Draw a line just on the tick position in the middle of the seek bar.
     *
     * @param canvas
     */
    private void drawMarkerLine(Canvas canvas) {
        Rect seekBarBounds = getProgressDrawable().getBounds();
        paint.setColor(getResources().getColor(R.color.common_red));
        paint.setStrokeWidth(DensityUtils.dp2px(context, 2));
        // Same x as offset5 in drawProgressLine, so the tick and the red line meet.
        float offset5 = seekBarBounds.width() * 5 / getMax();
        float pointX = bitmapWidth / 2 + offset5;
        canvas.drawLine(pointX, lineTop, pointX, lineBottom, paint);
    }

    private void getTextLocation() {
        Paint.FontMetrics fta = paint.getFontMetrics();
        // Speed is progress/10 + 0.5: progress 0 gives "0.5X", 5 gives "1.0X", 15 gives "2.0X".
        bubbleText = String.valueOf(getProgress() / 10.0f + 0.5f) + "X";
        textWidth = paint.measureText(bubbleText);
        // Together these put the baseline where the ascent-to-descent box is centered on the
        // bitmap's middle, measured from the bitmap top.
        float puaY = bitmapHeight / 2 - fta.descent;
        textBaseline = puaY +  (fta.descent - fta.ascent) / 2;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Drawn before super so the track and thumb cover the tick; the bubble and line are drawn
        // after and stay on top.
        drawMarkerLine(canvas);
        super.onDraw(canvas);
        drawBubble(canvas);
        drawProgressLine(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int height = getHeight();
        // Heights depend on the view size, so they are recomputed here: the tick spans 13 to 4
        // dp2px units above the bottom, and lineY sits half of 17 units above it.
        lineTop = height - DensityUtils.dp2px(context, 13);
        lineBottom = height - DensityUtils.dp2px(context, 4);
        lineOffset = DensityUtils.dp2px(context, 17) * 1f;
        lineY = height - DensityUtils.dp2px(context, 17) * 1f / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Redraws on every touch so the bubble text and red line follow the dragged progress.
        invalidate();
        return super.onTouchEvent(event);
    }

}
