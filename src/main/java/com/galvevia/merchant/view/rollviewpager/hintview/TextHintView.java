/*
 * Shows the page position as "current/total" text on a rounded, semi-transparent label. initView
 * stores the page count that setCurrent later prints, so it has to run first.
 */
package com.galvevia.merchant.view.rollviewpager.hintview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.galvevia.merchant.view.rollviewpager.HintView;

/**
 * Page indicator as text, "2/5", on a dark rounded label.
 */
public class TextHintView extends TextView implements HintView {
    private int length;

    public TextHintView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x66000000);
        bg.setCornerRadius(10 * density);
        setBackground(bg);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setGravity(Gravity.CENTER);
        setPadding((int) (8 * density), (int) (2 * density), (int) (8 * density), (int) (2 * density));
    }

    @Override
    public void initView(int length) {
        this.length = length;
        // The label is hidden when there is one page or none.
        setVisibility(length > 1 ? VISIBLE : GONE);
        setCurrent(0);
    }

    @Override
    public void setCurrent(int current) {
        // The current index is zero-based, hence the +1: index 0 of 3 pages reads "1/3".
        setText((current + 1) + "/" + length);
    }
}
