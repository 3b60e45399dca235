/*
 * Gives every RecyclerView child a left inset equal to the space passed to the constructor, and
 * sets no other side of the offset rectangle.
 */
package com.talvivia.android.solo.video.store.realm;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LeftSpaceDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public LeftSpaceDecoration(int space) {
        this.space = space;
    }

    @Override
            public void getItemOffsets(Rect outRect, View view,
            RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
    }
}
