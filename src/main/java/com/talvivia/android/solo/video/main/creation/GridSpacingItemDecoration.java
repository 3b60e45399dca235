/*
 * Adds spacing around the items of a two-column grid. Each item gets space below, the first row
 * also gets space above, and outer edges get the full spacing while inner edges get half.
 */
package com.talvivia.android.solo.video.main.creation;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    /**
     * @param spacing 每个item间的间距，四边等宽
     */
    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spacing;
        //保证左右两列间距相同
        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            outRect.left = spacing;
            outRect.right = spacing/2;
        } else {
            outRect.left = spacing/2;
            outRect.right = spacing;
        }

        // Positions 0 and 1 form the first row; every later row gets its top gap from the bottom
        // space of the row above.
        if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
            outRect.top = spacing;
        }
    }
}
