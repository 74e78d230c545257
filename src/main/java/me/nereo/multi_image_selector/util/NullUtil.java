package me.nereo.multi_image_selector.util;

import android.widget.TextView;

import java.util.List;

/**
 * Empty checks for lists, strings and text fields.
 */
public class NullUtil {

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Null, blank and the text "null" (a JSON null read as a string) all count as empty.
     */
    public static boolean isStringEmpty(String s) {
        // The "null" test is exact and untrimmed: " null " is not empty.
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    public static boolean isTextEmpty(TextView textView) {
        // A null view or whitespace-only text counts as empty.
        return textView == null || textView.getText() == null || textView.getText().toString().trim().length() == 0;
    }
}
