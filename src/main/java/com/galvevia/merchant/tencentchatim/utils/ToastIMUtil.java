/*
 * Shows a long or short toast on the UI thread using the application context from TUIKit. Both
 * methods post through BackgroundTasks and share mToast, cancelling any toast still held before
 * making the new one, so a quick series of calls leaves only the latest message on screen.
 */
package com.galvevia.merchant.tencentchatim.utils;

import android.widget.Toast;

import com.galvevia.merchant.tencentchatim.TUIKit;

/**
 * Toast工具类
 */
public class ToastIMUtil {
    // 保证Toast消息不会重复出现
    private static Toast mToast;

    /**
     * 显示较长的消息
     */
    public static final void toastLongMessage(final String Msg) {
        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancelling first keeps an earlier message from staying visible behind the new
                // one.
                if (mToast != null) {
                    mToast.cancel();
                    mToast = null;
                }
                mToast = Toast.makeText(TUIKit.getAppContext(), Msg, Toast.LENGTH_LONG);
                mToast.show();
            }
        });
    }

    /**
     * 显示较短的消息
     */
    public static final void toastShortMessage(final String Msg) {
        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                    mToast = null;
                }
                mToast = Toast.makeText(TUIKit.getAppContext(), Msg, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }
}
