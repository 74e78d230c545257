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
            // Parses the text that results from replacing dstart..dend with the new text.
            input = Integer.parseInt(dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString());
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) {
        }
        // On a parse failure or out of range, the typed text is rejected.
        return "";
    }

    // 判断数值是否在指定范围
    private boolean isInRange(int a, int b, int c) {
        // Accepts the bounds in either order, so min and max may be swapped.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
