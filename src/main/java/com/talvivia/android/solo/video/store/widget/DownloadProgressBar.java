/*
 * Draws a flat download button whose fill depends on a state string, with a centred label set from
 * outside. Callers push the text, state and a progress fraction through update, which stores them
 * and requests a redraw. onDraw then reads those three fields, paints up to two rectangles and
 * draws the label on top. Both paints and the reusable Rect are created once, in the constructor
 * path, and reused on every frame.
 */
package com.talvivia.android.solo.video.store.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.util.DensityUtils;
import com.talvivia.android.solo.video.util.TextMetrics;

public class DownloadProgressBar extends View {

    private Paint fillPaint;
    private Rect bounds;
    private TextPaint textPaint;
    private String text = "";
    /**
     * Fraction of the bar to fill in the downloading state; onDraw multiplies it by the width, so
     * 0 to 1 spans the full bar.
     */
    private float progress;
    /**
     * A null or empty value is treated as the prepare state by both getDownloadType and onDraw.
     */
    private String downloadType;
    private static final String DOWNLOADTYPEPREPARE = "DOWNLOADTYPEPREPARE"; //准备状态
    private static final String DOWNLOADTYPEDOWNLOADING = "DOWNLOADTYPEDOWNLOADING"; //下载中
    private static final String DOWNLOADTYPEOVER = "DOWNLOADTYPEOVER"; //下载完成

    public DownloadProgressBar(Context context) {
        // Delegates with no attributes so that both constructors reach initPaints.
        this(context, null);
    }

    public DownloadProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {
        //init background paint
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        bounds = new Rect();
        //init text paint
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        // The label size is 16dp converted to pixels for the current screen density.
        textPaint.setTextSize(DensityUtils.dp2px(context, 16.0F));
        textPaint.setFakeBoldText(true);
        textPaint.setColor(getResources().getColor(R.color.common_white));
    }

    /**
     * @param text         文字
     * @param downloadType 下载状态
     * @param progress     动画进度
     */
    public void update(String text, String downloadType, float progress) {
        // These assignments only store the values; the invalidate below is what makes onDraw pick
        // them up on the next frame.
        this.text = text;
        this.downloadType = downloadType;
        this.progress = progress;
        invalidate();
    }

    public String getDownloadType() {
      // Maps a null or empty state to the prepare constant, matching the first branch in onDraw.
      return TextUtils.isEmpty(downloadType) ? DOWNLOADTYPEPREPARE : downloadType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int w = getWidth();
        final int h = getHeight();

        // A state that is non-empty but matches none of the three constants paints no fill, so
        // only the label is drawn.
        if (TextUtils.isEmpty(downloadType) || downloadType.equals(DOWNLOADTYPEPREPARE)) {
            //准备状态
            fillPaint.setColor(Color.rgb(254, 80, 88));
            bounds.left = 0;
            bounds.top = 0;
            bounds.right = w;
            bounds.bottom = h;
            canvas.drawRect(bounds, fillPaint);
        } else if (downloadType.equals(DOWNLOADTYPEOVER)){
            //下载完成
            fillPaint.setColor(Color.rgb(22, 219, 94));
            bounds.left = 0;
            bounds.top = 0;
            bounds.right = w;
            bounds.bottom = h;
            canvas.drawRect(bounds, fillPaint);
        } else if (downloadType.equals(DOWNLOADTYPEDOWNLOADING)) {
            //下载中
            int processLength = (int) (w * (progress));
            //左侧已下载的长度
            fillPaint.setColor(Color.rgb(22, 219, 94));
            bounds.left = 0;
            bounds.top = 0;
            bounds.right = processLength;
            bounds.bottom = h;
            canvas.drawRect(bounds, fillPaint);
            //右侧剩余的长度
            fillPaint.setColor(Color.rgb(14, 195, 80));
            bounds.left = processLength;
            bounds.top = 0;
            bounds.right = w;
            bounds.bottom = h;
            canvas.drawRect(bounds, fillPaint);
        }

        float fontHeight = TextMetrics.getFontAscent(textPaint);
        float textWidth = TextMetrics.getTextWidth(textPaint, text);
        float textHeight = TextMetrics.getTextHeight(textPaint);
        // w / 2 is integer division, so an odd width such as 201 centres on 100 rather than 100.5.
        float textDrawLeft = w / 2 - (textWidth / 2);
        // drawText places text by its baseline, so the top of the vertically centred text box is
        // shifted by the ascent figure from TextMetrics.
        float textDrawTop = h / 2 - (textHeight / 2) + fontHeight;
        canvas.drawText(text, textDrawLeft, textDrawTop, textPaint);
    }


}
