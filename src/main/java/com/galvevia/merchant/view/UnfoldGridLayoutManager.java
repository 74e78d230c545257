package com.galvevia.merchant.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid that is always fully unfolded: it never scrolls itself, so inside a scrolling page the
 * RecyclerView takes the height of all its rows and the page scrolls instead.
 */
public class UnfoldGridLayoutManager extends GridLayoutManager {

    public UnfoldGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * With scrolling refused in both directions, the RecyclerView never consumes a drag itself, so
     * a scrolling parent gets every gesture.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
