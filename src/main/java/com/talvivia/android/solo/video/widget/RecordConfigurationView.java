/*
 * Draws a one-line summary of a recording setup in white: the total time, a dot, the shot count,
 * another dot, and a small camera icon for the video pattern. setConfiguration fills in the texts,
 * their measured widths and the icon. onMeasure sizes the view from these and the paddings,
 * onSizeChanged stores the height used for vertical centring, and onDraw places each part at fixed
 * dp gaps. setConfiguration has to run with a pattern of 1, 2 or 3 before the first measure,
 * because onMeasure reads the icon's size.
 */
package com.talvivia.android.solo.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.util.DensityUtils;

public class RecordConfigurationView extends View {

    private int type;

    private int viewWidth;

    private int viewHeight;

    private float textHeight;

    private float secondsWidth;

    private float countWidth;

    private int leftOffset;

    private int bitmapWidth = 0;

    private int bitmapHeight = 0;

    private String timeText = "";

    private String countText = "";

    private Paint paint;

    private Context context;

    private Bitmap bitmap = null;

    public RecordConfigurationView(Context context) {
        this(context, null);
    }

    public RecordConfigurationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(DensityUtils.dp2px(context, 12));
        paint.setStrokeWidth(DensityUtils.dp2px(context, 2));
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Ascent is negative, so this is the full height from ascent to descent; it is used for
        // the view height when that is not exact.
        textHeight = paint.descent() - paint.ascent();
    }

    /**
     * setting configuration infomation
     *
     * @param splitCount   the count of split
     * @param totalTime    the time of video
     * @param videoPattern type of video , have three type square horizontal vertical
     */
    public void setConfiguration(int splitCount, long totalTime, int videoPattern) {
        type = videoPattern;
        // Milliseconds are divided as integers, so 15500 becomes "15 S".
        timeText = totalTime / 1000 + " S";
        countText = splitCount + " " + context.getResources().getString(R.string.record_shots);
        secondsWidth = paint.measureText(timeText);
        countWidth = paint.measureText(countText);
        // Other pattern values leave the previous icon in place.
        if (type == 1) {
            bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.camera_square_small)).getBitmap();
        } else if (type == 2) {
            bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.camera_horizontal_small)).getBitmap();
        } else if (type == 3) {
            bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.camera_vertical_small)).getBitmap();
        }
        // Only a redraw is requested, so new text widths change the view's size only on a later
        // layout pass.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A baseline at minus the ascent puts the top of the text at y = 0, regardless of top
        // padding.
        canvas.drawText(timeText, leftOffset, -paint.ascent(), paint);
        // Each part is offset from leftOffset plus the widths of the texts before it: first dot 7
        // dp, count text 14 dp, second dot 21 dp, icon 28 dp. The parts therefore sit 7 dp apart,
        // and the dots are centred vertically.
        canvas.drawPoint(leftOffset + secondsWidth + DensityUtils.dp2px(context, 7), viewHeight / 2, paint);
        canvas.drawText(countText, leftOffset + secondsWidth + DensityUtils.dp2px(context, 14), -paint.ascent(), paint);
        canvas.drawPoint(leftOffset + secondsWidth + countWidth + DensityUtils.dp2px(context, 21), viewHeight / 2, paint);
        if (bitmap != null) {
            // The whole icon is drawn at its own size, centred vertically in the view.
            Rect bitRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
            Rect paintRect = new Rect((int) (leftOffset + secondsWidth + countWidth + DensityUtils.dp2px(context, 28))
                    , (viewHeight - bitmapHeight) / 2
                    , (int) (leftOffset + secondsWidth + countWidth + DensityUtils.dp2px(context, 28) + bitmapWidth)
                    , (viewHeight + bitmapHeight) / 2);
            canvas.drawBitmap(bitmap, bitRect, paintRect, paint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // These sizes are stored for onDraw, which draws the icon only after a measure pass.
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        if (widthMode != MeasureSpec.EXACTLY) {
            // leftOffset is set only here, so with an exact width it stays 0 and the row starts at
            // the left edge, ignoring padding.
            leftOffset = getPaddingLeft();
            // The width covers both texts, the 28 dp of gaps and the icon.
            widthSize = (int) (getPaddingLeft()
                    + DensityUtils.dp2px(context, 28)
                    + secondsWidth
                    + countWidth
                    + bitmapWidth
                    + getPaddingRight());
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            // The height takes the taller of icon and text: an icon 30 px high beside text 16.3 px
            // high gives 30, plus the vertical paddings.
            int bitheight = bitmapHeight > textHeight ? bitmapHeight : (int) textHeight;
            heightSize = getPaddingTop() + bitheight + getPaddingBottom();
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }
}
