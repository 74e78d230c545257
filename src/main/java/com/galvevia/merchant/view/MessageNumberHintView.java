/*
 * Styles a TextView as a red badge in its constructor and caps numeric text at 99+ in setText.
 */
package com.galvevia.merchant.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.galvevia.merchant.R;

/**
 * Red round badge showing an unread/pending count; counts above 99 show as "99+".
 */
public class MessageNumberHintView extends TextView {

    public MessageNumberHintView(Context context) {
        this(context, null);
    }

    public MessageNumberHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(getResources().getColor(R.color.colorRed));
        // A 9dp radius is half the 18dp minimum height, so a one-digit badge is a circle and
        // longer counts become a pill.
        bg.setCornerRadius(9 * density);
        setBackground(bg);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (18 * density));
        setMinHeight((int) (18 * density));
        setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        setSingleLine();
    }

    /**
     * Only calls with a String argument reach this overload. ' 05 ' shows 5, '120' shows 99+, '-3'
     * shows -3, and text that is not an int shows unchanged.
     */
    public void setText(String number) {
        int count;
        try {
            count = Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            super.setText(number);
            return;
        }
        super.setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
