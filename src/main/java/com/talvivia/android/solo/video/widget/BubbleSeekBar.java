/*
 * A SeekBar that draws a bitmap bubble showing the current progress number, placed above or below
 * the track. The constructor reads the text colour, text size, bubble image and placement from
 * styled attributes, then initPaint sets up the text paint and reserves padding for the bubble.
 * Each onDraw recomputes the text and its vertical centre in getTextLocation, then draws the
 * bubble at an x proportional to progress, with the number inside it; onTouchEvent invalidates so
 * the bubble follows drags.
 */
package com.talvivia.android.solo.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talvivia.android.solo.video.R;

public class BubbleSeekBar extends AppCompatSeekBar {
    /**
     * 文本颜色
     */
    private int color;
    /**
     * 文本大小
     */
    private float textSize;
    /**
     * 文本画笔
     */
    private Paint textPaint;
    /**
     * 气泡显示的文字
     */
    private String text;
    /**
     * 气泡图片
     */
    private Bitmap thumb;
    /**
     * 气泡的宽度
     */
    private float thumbWidth;
    /**
     * 气泡的Y坐标,这里其实是高度
     */
    private float thumbHeight;
    /**
     * 文本的宽度
     */
    private float textWidth;
    /**
     * 文本的Y坐标
     */
    private float textY;
    /**
     * 气泡位置
     */
    private int location;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index: 0 text size, 1 colour, 2 bubble drawable, 3 placement.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar, defStyleAttr, 0);

        color = attributes.getColor(1, Color.WHITE);
        // The fallback 15 is in raw pixels.
        textSize = attributes.getDimension(0, 15);
        int src = attributes.getResourceId(2, R.drawable.video_edit_slide_toast);
        thumb = BitmapFactory.decodeResource(getResources(), src);
        thumbWidth = thumb.getWidth();
        thumbHeight = thumb.getHeight();
        // Placement 1 reserves top padding in initPaint; onDraw moves the bubble to the bottom
        // only when the value is 2.
        location = attributes.getInt(3, 1);
        attributes.recycle(); //释放TypedArray,这个要养成好习惯
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        textPaint = new Paint(); //文本画笔
        textPaint.setAntiAlias(true); // 这个标记 实现设置抗锯齿效果
        textPaint.setColor(color);
        textPaint.setTextSize(textSize);
        if (location == 1) {
            // Half the bubble width on each side makes the view one bubble wider than the track,
            // so a bubble drawn from x 0 up to x = track width stays inside it; 10px of extra top
            // padding separates the bubble from the track.
            setPadding((int) Math.ceil(thumbWidth) / 2, (int) Math.ceil(thumbHeight) + 10, (int) Math.ceil(thumbWidth) / 2, 0);
        } else {
            setPadding((int) Math.ceil(thumbWidth) / 2, 0, (int) Math.ceil(thumbWidth) / 2, (int) Math.ceil(thumbHeight) + 5);
        }
    }

    /**
     * Centres the text vertically in the bubble: for a 40px bubble with ascent -12 and descent 4,
     * the text height is 16 and textY = 20 - 4 + 8 = 24.
     */
    private void getTextLocation() {
        //获取文本度量属性
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        //获取绘制的文本
        text = String.valueOf(getProgress());
        //获取文本长度
        textWidth = textPaint.measureText(text);
        // 计算文本y坐标
        //1.计算出当前文本的高度
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        //2.气泡的高度
        float totalHeight = thumbHeight;
        //计算出气泡中间距离高部的距离就是文本的Y坐标
        textY = (totalHeight / 2) - fontMetrics.descent + textHeight / 2;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 一些参数
        getTextLocation();
        // Integer arithmetic: a 500px track at progress 30 of 100 gives x 150, and any remainder
        // is truncated.
        float bitman_x = getProgressDrawable().getBounds().width() * getProgress() / getMax();

        float startY = 0;
        if (location == 2) {
            // Below the track, at the bottom of the padding set aside for the bubble.
            startY = getHeight() - thumbHeight;
        }

        float textX = bitman_x + (thumbWidth - textWidth) / 2;
        // Moves the centred baseline down by 8% of the bubble height and up by 10px; for a 40px
        // bubble that is +3.2 - 10.
        float textY_ = (float) (textY + startY + thumbHeight * 0.16 / 2 - 10);

        // 绘制气泡
        canvas.drawBitmap(thumb, bitman_x, startY, textPaint);

        // 绘制文本
        canvas.drawText(text, textX, textY_, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Invalidates before the SeekBar handles the event, so the bubble and number are redrawn
        // at the new progress.
        invalidate(); // 强制刷新
        return super.onTouchEvent(event);
    }
}
