/*
 * Shows a web page in a WebView whose address buildUrl makes from the intent extras, with the
 * page's JavaScript bridge and chrome client set up before the first load. The WebViewClient sends
 * every link through openOtherSite, so a link to another host goes to the browser and any other
 * link loads in place. The client also closes the loading dialog, and keeps load_url and the
 * header title in step with each page that finishes loading. Back and the WebView's pause, resume
 * and destroy follow the activity's own lifecycle.
 */
package com.galvevia.merchant.js;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;

import me.nereo.multi_image_selector.util.NullUtil;

/**
 * Shows a web page. Extras: "url"; "title" (else the page's own title is shown); "type"
 * ("token_url" adds the user's oauth_token and oauth_token_secret to the url); "api_version"
 * (default true: adds api_version); "isNeedBack" (default true: back goes back in the page
 * history first).
 */
public class WebViewActivity extends ThinksnsAbscractActivity {
    protected WebView mWebView;
    private TextView tv_center;
    private String title;
    private boolean isNeedBack = true;
    /**
     * Holds the built address at first, then the address of each page that finishes loading.
     */
    protected String load_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        mWebView = (WebView) findViewById(R.id.general_WebView);
        tv_center = (TextView) findViewById(R.id.tv_center);
        ImageView iv_return = (ImageView) findViewById(R.id.iv_return);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // With no title extra the header stays blank until onPageFinished fills it with the page's
        // own title.
        tv_center.setText(NullUtil.isStringEmpty(title) ? "" : title);
        isNeedBack = intent.getBooleanExtra("isNeedBack", true);
        load_url = buildUrl(intent.getStringExtra("url"), intent.getStringExtra("type"),
                intent.getBooleanExtra("api_version", true));

        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setSupportZoom(false);
        setting.setDomStorageEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Under this setting an https page loads no http sub-resources.
        setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Page scripts reach JSInterface, built with this activity, under the name "yulinjs".
        mWebView.addJavascriptInterface(new JSInterface(this), "yulinjs");
        mWebView.setWebChromeClient(new InjectedChromeClient("HostApp", HostJsScope.class));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both branches return true, so the WebView never follows a link by itself: an
                // outside link goes to the browser, and any other link is loaded into this same
                // view.
                if (openOtherSite(WebViewActivity.this, url)) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The dialog shown before the first load closes when any page finishes, and also
                // on error below, so a failed load does not leave it up.
                hideDialog(smallDialog);
                load_url = url;
                if (NullUtil.isStringEmpty(title) && !NullUtil.isStringEmpty(view.getTitle())) {
                    tv_center.setText(view.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                hideDialog(smallDialog);
            }
        });
        // When the url extra is missing or empty, nothing loads and no dialog appears.
        if (!NullUtil.isStringEmpty(load_url)) {
            showDialog(smallDialog);
            mWebView.loadUrl(load_url);
        }
    }

    /**
     * A link to a site other than that of the url the activity was started with opens in the
     * browser, away from the page's native interface; true if it did.
     */
    public static boolean openOtherSite(Activity activity, String url) {
        if (URLUtil.isNetworkUrl(url) && !TextUtils.equals(Uri.parse(url).getHost(),
                Uri.parse(activity.getIntent().getStringExtra("url")).getHost())) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        return false;
    }

    /**
     * The url with the login token (for "token_url") and the api version added as query
     * parameters.
     */
    static String buildUrl(String url, String type, boolean apiVersion) {
        // A null or empty url comes back unchanged, with neither parameter added.
        if (NullUtil.isStringEmpty(url)) {
            return url;
        }
        if ("token_url".equals(type)) {
            MyApplication app = MyApplication.getInstance();
            url += (url.contains("?") ? "&" : "?") + "oauth_token=" + app.getToken()
                    + "&oauth_token_secret=" + app.getSecret();
        }
        if (apiVersion) {
            url += (url.contains("?") ? "&" : "?") + "api_version=" + OKhttpUtils.GALVEVIA_VERSION;
        }
        return url;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history unless isNeedBack was turned off; when no
        // history is left, the activity closes.
        if (isNeedBack && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the page together with the activity; onResume below resumes it.
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Hides and destroys the WebView before the base class tears the activity down.
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_webview;
    }

    @Override
    public String getTitleCenter() {
        return null;
    }
}
