/*
 * Pads RecyclerView children in two alternating columns: every child gets space on top, and with
 * space 20, even layout positions get left 20 and right 10 while odd ones get left 10 and right
 * 20.
 */
package com.talvivia.android.solo.video.store.realm;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public GridSpaceDecoration(int space) {
        this.space = space;
    }

    @Override
            public void getItemOffsets(Rect outRect, View view,
            RecyclerView parent, RecyclerView.State state) {
        outRect.top = space;
        int position = parent.getChildLayoutPosition(view);
        if (position % 2 == 0) {
            outRect.left = space;
            outRect.right = space / 2;
        } else {
            outRect.left = space / 2;
            outRect.right = space;
        }
    }
}
