package com.galvevia.merchant.view;

import android.content.Context;
import android.util.AttributeSet;

import com.galvevia.merchant.tencentchatim.component.GridViewInScrollView;

/**
 * GridView that shows all its rows (no own scrolling) inside a scrolling parent; the measuring is
 * GridViewInScrollView's.
 */
public class GridViewNoScroll extends GridViewInScrollView {
    /**
     * Nothing is overridden; all measuring comes from GridViewInScrollView.
     */
    public GridViewNoScroll(Context context) {
        super(context);
    }

    public GridViewNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
