/*
 * Turns prices into display strings without a trailing ".0" on whole amounts, with an optional
 * yuan sign in front or "元" after it. The String overloads parse through
 * ToolUtil.stringParseDouble first and then share parsePrice. setPricePoint fits an EditText with
 * a length cap and a watcher that keeps typed input in price form.
 */
package com.galvevia.merchant.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.NumberFormat;

import me.nereo.multi_image_selector.util.ToolUtil;

public class PriceUtils {

    public static String parsePrice(double price) {
        // A whole value prints as an integer, so 12.0 gives "12", while values outside the int
        // range fail this check and take the NumberFormat path.
        int f = (int) price;
        if (f == price) {
            return f+"";
        }
        // This uses the default locale, so the decimal separator follows the device, and output is
        // rounded to at most three fraction digits, so 1.23456 gives "1.235".
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        return nf.format(price);
    }

    public static String parsePriceRMB(double price) {
        return "¥" + parsePrice(price) + "元";
    }

    public static String parsePriceSign(double price) {
        return "¥" + parsePrice(price);
    }

    public static String parsePriceNum(double price) {
        return parsePrice(price);
    }

    public static String parsePriceOnlyRMB(double price) {
        return parsePrice(price) + "元";
    }

    public static String parsePriceRMB(String price) {
        return "¥" + parsePrice(ToolUtil.stringParseDouble(price)) + "元";
    }

    public static String parsePriceSign(String price) {
        return "¥" + parsePrice(ToolUtil.stringParseDouble(price));
    }

    public static String parsePriceOnlyRMB(String price) {
        return parsePrice(ToolUtil.stringParseDouble(price)) + "元";
    }

    public static void setPricePoint(final EditText editText) {
        // This replaces any filters already on the field and caps input at 10 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 小数点后最多保留两位
                if (s.toString().contains(".")) {
                    // This counts the digits after the dot, so "3.456" gives 5-1-1=3, which
                    // exceeds 2 and is cut to "3.45". setText runs this watcher again, and the
                    // second pass sees a valid value, and the cursor is then moved to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                //保证以"."开头的数值,前面自动补"0",变为如: "0.000...."
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                //如果开头是"0"的话 , 必须满足第二位是"."小数,否则只保留"0"
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    // A leading zero not followed by a dot is cut back to "0", so "05" becomes
                    // "0", and the return skips any later checks.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


}
