package com.galvevia.merchant.view.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the items of a list or grid: half of each spacing on every side of an item,
 * so neighbouring items are one full spacing apart.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;

    /**
     * @param horizontalSpacing gap between columns, in dp
     * @param verticalSpacing   gap between rows, in dp
     */
    public SpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float density = view.getResources().getDisplayMetrics().density;
        // Spacings are dp, converted here and truncated to px; e.g. 10 dp at density 3 gives 15 px
        // per side.
        int h = (int) (horizontalSpacing * density / 2);
        int v = (int) (verticalSpacing * density / 2);
        // The list's outer edges get the half gap too.
        outRect.set(h, v, h, v);
    }
}
