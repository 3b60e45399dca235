/*
 * Adds horizontal item gaps: full spacing at the outer edges, with halves shared between
 * neighbours.
 */
package com.talvivia.android.solo.video.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //first item
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = spacing;
            outRect.right = spacing / 2;
        } else if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {//item中最后一个
            outRect.left = spacing / 2;
            outRect.right = spacing;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
    }
}
