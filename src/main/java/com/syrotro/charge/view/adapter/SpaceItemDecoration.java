/*
 * Gives each list row a bottom offset of a fixed number of pixels, 20 by default.
 */
package com.syrotro.charge.view.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap in pixels below every row of a list.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_SPACE = 20;
    private int space;

    public SpaceItemDecoration() {
        this(DEFAULT_SPACE);
    }

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom edge is set, so the last row gets the gap too and the other sides keep
        // what outRect held.
        outRect.bottom = space;
    }
}
