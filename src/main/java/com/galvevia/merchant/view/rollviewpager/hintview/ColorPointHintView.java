/*
 * Draws one round dot per page in a horizontal row and recolours them as the page changes.
 * initView rebuilds the dots for a page count and marks the first one. setCurrent paints the dot
 * at the given index in focusColor and every other dot in normalColor.
 */
package com.galvevia.merchant.view.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.galvevia.merchant.view.rollviewpager.HintView;

/**
 * Page indicator as a row of dots; the current page's dot has the focus colour.
 */
public class ColorPointHintView extends LinearLayout implements HintView {
    private final int focusColor;
    private final int normalColor;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        setOrientation(HORIZONTAL);
    }

    @Override
    public void initView(int length) {
        removeAllViews();
        // Dots are 6dp square with half that as a margin on each side. At density 2, for example,
        // each dot is 12px with 6px left and right.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < length; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        // The row is hidden when there is one page or none.
        setVisibility(length > 1 ? VISIBLE : GONE);
        setCurrent(0);
    }

    @Override
    public void setCurrent(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            // A fresh oval is built for each dot on every call. An index outside the dot range
            // leaves every dot in normalColor.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? focusColor : normalColor);
            getChildAt(i).setBackground(dot);
        }
    }
}
