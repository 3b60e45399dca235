/*
 * Splits the view's width into partNum equal segments with a 4 dp gap between neighbours. The
 * first finishedPartNum segments are painted amber and the rest half-transparent white, and each
 * setter repaints.
 */
package com.talvivia.android.solo.video.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The shot bar of the record screen: one segment per shot, filled for the shots already taken.
 */
public class RecordPartView extends View {
    private final Paint donePaint = new Paint();
    private final Paint todoPaint = new Paint();
    private int partNum = 1;
    private int finishedPartNum;

    public RecordPartView(Context context) {
        this(context, null);
    }

    public RecordPartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        donePaint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
        todoPaint.setColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
        setMinimumHeight((int) (6 * getResources().getDisplayMetrics().density));
    }

    public void setPartNum(int partNum) {
        // At least one segment is always kept, so onDraw never divides by zero.
        this.partNum = Math.max(1, partNum);
        invalidate();
    }

    public void setFinishedPartNum(int finishedPartNum) {
        // Not clamped: a value at or above partNum fills every segment, and zero or less fills
        // none.
        this.finishedPartNum = finishedPartNum;
        invalidate();
    }

    public int getPartNum() {
        return partNum;
    }

    public int getFinishedPartNum() {
        return finishedPartNum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 4 * getResources().getDisplayMetrics().density;
        // With a 1000 px width, density 2 (an 8 px gap) and 3 parts, each segment is (1000 - 16) /
        // 3 = 328 px; they start at 0, 336 and 672, and the last ends at 1000.
        float width = (getWidth() - gap * (partNum - 1)) / partNum;
        for (int i = 0; i < partNum; i++) {
            float left = i * (width + gap);
            canvas.drawRect(left, 0, left + width, getHeight(), i < finishedPartNum ? donePaint : todoPaint);
        }
    }
}
