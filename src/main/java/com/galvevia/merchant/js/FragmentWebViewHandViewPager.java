/*
 * Shows one web page inside a header view pager tab. newInstance puts the url and content into the
 * arguments and initIntentData reads them back. initView sets up the WebView, and initData, which
 * needs that WebView, loads the page and prefers the url over the content.
 */
package com.galvevia.merchant.js;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvevia.merchant.R;
import com.galvevia.merchant.fragment.HeaderViewPagerFragment;

import me.nereo.multi_image_selector.util.NullUtil;

/**
 * A web page as a tab under a header view pager (the shop home's "static page" navigation
 * entries). It shows the url if one is given, else the content: a link is opened, any other text
 * is shown as HTML.
 */
public class FragmentWebViewHandViewPager extends HeaderViewPagerFragment {
    private static final String KEY_URL = "url";
    private static final String KEY_CONTENT = "content";

    private WebView mWebView;
    private String url;
    private String content;

    public static FragmentWebViewHandViewPager newInstance(String url, String content) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putString(KEY_CONTENT, content);
        FragmentWebViewHandViewPager fragment = new FragmentWebViewHandViewPager();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getScrollableView() {
        // Hands the WebView to the base class as the tab's scrollable view; it is null before
        // initView runs.
        return mWebView;
    }

    @Override
    public void initIntentData() {
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString(KEY_URL);
            content = args.getString(KEY_CONTENT);
        }
    }

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.wv_hand_viewpager);
        WebSettings setting = mWebView.getSettings();
        // JavaScript and DOM storage are on; the wide viewport with overview mode fits wider pages
        // to the screen width.
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Links followed from the page load in this same WebView; returning true marks the
                // request as handled here.
                view.loadUrl(link);
                return true;
            }
        });
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // A non-empty url always wins; content is used only without a url, and nothing loads when
        // both are empty.
        if (!NullUtil.isStringEmpty(url)) {
            mWebView.loadUrl(url);
        } else if (!NullUtil.isStringEmpty(content)) {
            if (content.startsWith("http://") || content.startsWith("https://")) {
                mWebView.loadUrl(content);
            } else {
                // There is no base URL, so relative links inside the HTML content have nothing to
                // resolve against.
                mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview_hand_viewpager;
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the fragment's own teardown; it is still null if
        // initView never ran.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
