/*
 * Makes a GridView take the full height of all its rows, so it can sit inside a ScrollView without
 * scrolling on its own.
 */
package com.galvevia.merchant.tencentchatim.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 功 能: 嵌套在ScrollView中时完整展开显示全部条目的GridView
 */
public class GridViewInScrollView extends GridView {
    public GridViewInScrollView(Context context) {
        super(context);
    }

    public GridViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, and AT_MOST lets the
        // grid measure every row up to that height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
