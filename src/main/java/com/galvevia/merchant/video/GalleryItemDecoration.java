/*
 * Adds spacing to a RecyclerView grid of four columns. Every item gets a 1 dp gap below it, and
 * the horizontal 1 dp gap is placed by the item's position modulo 4. onDraw draws nothing extra.
 */
package com.galvevia.merchant.video;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aliyun.common.utils.DensityUtil;

public class GalleryItemDecoration extends RecyclerView.ItemDecoration {

    private int mLineSpace;

    private int offset;

    public GalleryItemDecoration() {

        offset = DensityUtil.dip2px(1);

        mLineSpace=DensityUtil.dip2px(1);
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The column comes from the layout position alone, e.g. position 6 gives 6 % 4 = 2, a
        // middle column.
        int position = parent.getChildLayoutPosition(view);


        outRect.bottom = mLineSpace;
        // four columns: outer columns get the full offset on their inner side, middle ones split it
        switch (position % 4) {
            case 0:
                outRect.right = offset;
                break;
            case 1:
                // Integer halves, e.g. if dip2px(1) is 3 px, each side gets 1 px.
                outRect.left=offset/2;
                outRect.right=offset/2;
                break;
            case 2:
                outRect.left=offset/2;
                outRect.right=offset/2;
                break;
            default:
                outRect.left = offset;
                break;
        }
    }


}
