package com.galvevia.merchant.js;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * The functions a page can call on the injected "HostApp" object (see InjectedChromeClient):
 * HostApp.toast(text) and HostApp.finish().
 */
public class HostJsScope {

    /**
     * Every method here takes the WebView first, because InjectedChromeClient exposes only public
     * static methods of that shape.
     */
    public static void toast(WebView webView, String message) {
        Toast.makeText(webView.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Closes the page's screen.
     */
    public static void finish(WebView webView) {
        Context context = webView.getContext();
        // When the WebView sits in a context that is not an Activity, nothing happens.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
