package com.galvevia.merchant.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * @Description: 做一个简单的输入过滤器
 */
public class InputFilterMinMax implements InputFilter{

    private int min;
    private int max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int input = 0;
        try {
            // Parses the old text with the new text appended, not inserted at dstart, so the
            // number checked only matches the result when typing at the end.
            input = Integer.parseInt(dest.toString() + source.toString());
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) {
        }
        // On a parse failure input is still 0 and "0" is inserted; out of range, the parsed number
        // itself replaces the typed text.
        return input + "";
    }

    // 判断数值是否在指定范围
    private boolean isInRange(int a, int b, int c) {
        // Accepts the bounds in either order, so min and max may be swapped.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
