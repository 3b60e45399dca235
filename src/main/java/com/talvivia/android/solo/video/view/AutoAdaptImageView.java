/*
 * Image view that always measures square, taking both sides from the width in the measure spec, so
 * a 300-pixel width gives 300 by 300 whatever height the parent offers.
 */
package com.talvivia.android.solo.video.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class AutoAdaptImageView extends AppCompatImageView {

    public AutoAdaptImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, width);
    }
}
