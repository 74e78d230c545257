/*
 * A RecyclerView that always measures its height as AT_MOST a very large size, so it takes the
 * full height of its content rather than the height limit the parent passes.
 */
package com.galvevia.merchant.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context) {
        super(context);

    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The shift by 2 keeps the size within the bits MeasureSpec leaves for it, since its top two
     * bits hold the mode.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 按内容的全部高度测量
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST));
    }
}
