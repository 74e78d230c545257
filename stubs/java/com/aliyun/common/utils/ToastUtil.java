/* Stand-in for the Aliyun common utils (com.aliyun.common.utils): only the members this app calls. */
package com.aliyun.common.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    private ToastUtil() {
    }

    /** Shows a short toast. */
    public static void showToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
