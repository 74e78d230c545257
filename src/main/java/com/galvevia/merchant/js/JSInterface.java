package com.galvevia.merchant.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * The "yulinjs" object of the app's web pages: window.yulinjs.showToast(text) and
 * window.yulinjs.closePage(). Page calls arrive on a WebView thread and are run on the UI
 * thread.
 */
public class JSInterface {
    /**
     * Toasts and closePage both act on this activity for as long as the page lives.
     */
    private final Activity mActivity;

    public JSInterface(Activity activity) {
        mActivity = activity;
    }

    /**
     * Only methods with this annotation can be seen by the page.
     */
    @JavascriptInterface
    public void showToast(final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @JavascriptInterface
    public void closePage() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This ends the whole screen, not just the current entry in the page history.
                mActivity.finish();
            }
        });
    }
}
