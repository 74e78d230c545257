/*
 * Shows an account-cancellation notice in a WebView, with a checkbox and a next button that lead
 * to the verification screen only once the box is ticked. onCreate builds the load URL from Intent
 * extras, adding token and version query parameters where asked, then sets up the WebView and
 * picks a chrome client before loading. The page client shows a loading dialog until the page
 * finishes or fails, updates the heading, and starts a background Jsoup fetch on every page start.
 * Long-pressing an image offers to save it on a worker thread, which reports through
 * saveImageResponse on the UI thread. For the "token_url" type, page file-chooser requests go
 * through OpenFileWebChromeClient and are answered in onActivityResult.
 */
package com.galvevia.merchant.ui.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.common.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.dialog.PopupWindowListDialog;
import com.galvevia.merchant.js.HostJsScope;
import com.galvevia.merchant.js.InjectedChromeClient;
import com.galvevia.merchant.js.JSInterface;
import com.galvevia.merchant.js.WebViewActivity;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.FileUtil;
import com.galvevia.merchant.util.GetLocalImagePath;
import com.galvevia.merchant.util.LogUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class WebViewActivityZhuXiao extends ThinksnsAbscractActivity {

    protected WebView mWebView;
    /**
     * Read from the "isNeedBack" extra, default true; when false, back leaves the screen at once
     * and skips the web history.
     */
    private boolean isNeedBack = true;
    private ImageView iv_close; //关闭按钮
    private ImageView iv_return; //返回按钮
    private ImageView iv_right; //分享按钮
    private TextView tv_center; //中间标题
    /**
     * Read from the "title" extra and null when absent; onPageFinished also compares it against a
     * fixed login title so that such a passed title is kept.
     */
    private String title = "";
    private String type = "";
    /**
     * From the "api_version" extra, default true; when true the version query parameter is
     * appended to the URL before loading.
     */
    private boolean api_version = true;
    /**
     * Starts as the URL built in onCreate and is replaced by each finished page's URL in
     * onPageFinished.
     */
    protected String load_url;
    /**
     * Starts false; when true, navigations in shouldOverrideUrlLoading get token parameters, and
     * back closes the screen instead of stepping back.
     */
    private boolean hasLogin = false;
    /**
     * Computed once when the class loads; both the URL download and the success toast use this
     * directory.
     */
    private static final String savePath = FileUtil.getSDPath() + "merchant_cache";
    /**
     * Holds the text of the element with id "shareis" from the last fetched page; onPageStarted
     * resets it to empty before each fetch.
     */
    private String share_is;

    private CheckBox check_delete_account;
    private TextView tv_delete_xuzhi;
    private Button btn_delete_next;

    private RxPermissions rxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // Created here because both the image-save path and onShowFileChooser request storage
        // permission through it later.
        rxPermissions = new RxPermissions(this);

        check_delete_account = (CheckBox) findViewById(R.id.check_delete_account);
        // Only restyles the next button, with the enabled-looking background when checked and the
        // disabled one otherwise; the button stays clickable and checks the box itself.
        // btn_delete_next is assigned a few lines below, which is fine since the listener runs
        // only on a later click.
        check_delete_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_delete_account.isChecked()) {
                    btn_delete_next.setBackground(getResources().getDrawable(R.drawable.btn_blue_round));
                } else {
                    btn_delete_next.setBackground(getResources().getDrawable(R.drawable.btn_blue_round_disable));
                }
            }
        });
        tv_delete_xuzhi = (TextView) findViewById(R.id.tv_delete_xuzhi);
        btn_delete_next = (Button) findViewById(R.id.btn_delete_next);
        btn_delete_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves on to ActivityCancelAccountVerify only with the box ticked; otherwise a
                // toast asks the user to tick that they read the notice.
                if (check_delete_account.isChecked()) {
                    Intent intent = new Intent(WebViewActivityZhuXiao.this, ActivityCancelAccountVerify.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(WebViewActivityZhuXiao.this, "请勾选阅读注销须知");
                }
            }
        });
        tv_delete_xuzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the notice document in the general WebViewActivity with a fixed URL.
                Intent intent = new Intent(WebViewActivityZhuXiao.this, WebViewActivity.class);
                intent.putExtra("url", "http://b.app.example/h5/rule/detail.html?id=18");
                startActivity(intent);
            }
        });

        mWebView = (WebView) findViewById(R.id.general_WebView);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_center = (TextView) findViewById(R.id.tv_center);

        // Close finishes the screen directly, while return goes through onBackPressed and so may
        // step back in the web history.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startShare();
            }
        });

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // A missing or empty title falls back to a fixed heading.
        tv_center.setText(NullUtil.isStringEmpty(title) ? "龙巅" : title);
        isNeedBack = intent.getBooleanExtra("isNeedBack", true);
        type = intent.getStringExtra("type");
        api_version = intent.getBooleanExtra("api_version", true);

        load_url = intent.getStringExtra("url");
        // For type "token_url" the token and secret are joined with '&' without checking for '?',
        // so "a?x=1" becomes "a?x=1&oauth_token=T&oauth_token_secret=S".
        if (!NullUtil.isStringEmpty(type)) {
            if (type.equals("token_url")) {
                load_url = intent.getStringExtra("url") + "&oauth_token=" + MyApplication.getInstance().getToken() + "&oauth_token_secret=" + MyApplication.getInstance().getSecret();
            }
        }

        // The "url" extra must be present here, since contains is called on it. The separator
        // depends on an existing query: "page.html" becomes "page.html?api_version=V" and
        // "page.html?id=1" becomes "page.html?id=1&api_version=V".
        if (api_version) {
            if (load_url.contains("?")) {
                load_url = load_url + "&api_version=" + OKhttpUtils.GALVEVIA_VERSION;
            } else {
                load_url = load_url + "?api_version=" + OKhttpUtils.GALVEVIA_VERSION;
            }
        }

        WebSettings setting = mWebView.getSettings();
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setJavaScriptEnabled(true);
        // Page scripts reach JSInterface under the global name "yulinjs"; JavaScript must be
        // enabled first for this to matter.
        mWebView.addJavascriptInterface(new JSInterface(this), "yulinjs");
        // 不支持缩放
        setting.setSupportZoom(false);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        //缓存
        setting.setDomStorageEnabled(true);
        // The mixed-content setting exists only from API 21; with NEVER_ALLOW an https page does
        // not load http sub-resources.
        int sysVersion = Build.VERSION.SDK_INT;
        if (sysVersion >= 21) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Only "token_url" gets the file-chooser client; every other type, including no type, gets
        // CustomChromeClient injecting HostJsScope as "HostApp".
        if (!NullUtil.isStringEmpty(type)) {
            if (type.equals("token_url")) {
                mOpenFileWebChromeClient = new OpenFileWebChromeClient(this);
                mWebView.setWebChromeClient(mOpenFileWebChromeClient);
            } else {
                mWebView.setWebChromeClient(new CustomChromeClient("HostApp", HostJsScope.class));
            }
        } else {
            mWebView.setWebChromeClient(new CustomChromeClient("HostApp", HostJsScope.class));
        }
        mWebView.setWebViewClient(webViewClient);
        // The dialog is shown before loading starts; webViewClient hides it in onPageFinished or
        // onReceivedError.
        showDialog(smallDialog);

        mWebView.loadUrl(load_url);

        // Only image hits (IMAGE_TYPE or SRC_IMAGE_ANCHOR_TYPE) consume the long press and show
        // the two-item list; any other hit returns false so default handling goes on.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult htr = mWebView.getHitTestResult();//获取所点击的内容
                if (htr.getType() == WebView.HitTestResult.IMAGE_TYPE || htr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    final PopupWindowListDialog.Builder builder = new PopupWindowListDialog.Builder(v.getContext());
                    builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                            // Position 0 is the save entry and any other position just dismisses.
                            // Save first asks for write-storage permission, and a denial does
                            // nothing further.
                            if (position == 0) {
                                builder.dismiss();
                                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean grant) throws Exception {
                                        if (grant) {
                                            // Download and decoding run off the UI thread. The
                                            // status passed on is 1 for no storage path, 2 for
                                            // saved (file set), or 3 for failure.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int status = 1;
                                                    File file = null;
                                                    // Named by the current millisecond count and always
                                                    // given ".jpg", whatever the source format.
                                                    String imgName = System.currentTimeMillis() + ".jpg";
                                                    // An extra containing ".png", ".jpg" or ".gif"
                                                    // anywhere is downloaded as a URL into savePath;
                                                    // anything else is treated as an inline data URI.
                                                    if (htr.getExtra().contains(".png")
                                                            || htr.getExtra().contains(".jpg")
                                                            || htr.getExtra().contains(".gif")) {
                                                        if (NullUtil.isStringEmpty(FileUtil.getSDPath())) {
                                                            status = 1;
                                                        } else {
                                                            boolean isUrlDownImgSuccess = false;
                                                            String extra = htr.getExtra();
                                                            if (!NullUtil.isStringEmpty(extra)) {
                                                                isUrlDownImgSuccess = FileUtil.saveUrlImg(extra, imgName, savePath);
                                                            }
                                                            if (isUrlDownImgSuccess) {
                                                                status = 2;
                                                                file = new File(savePath, imgName);
                                                            } else {
                                                                status = 3;
                                                            }

                                                        }
                                                    } else {
                                                        String extra = htr.getExtra();
                                                        if (!NullUtil.isStringEmpty(extra)) {

                                                            byte[] bitmapArray = new byte[0];
                                                            try {
                                                                // Keeps the text after the first comma, so
                                                                // "data:image/png;base64,AAAA" decodes "AAAA"; with
                                                                // no comma indexOf gives -1 and the whole string is
                                                                // decoded. Bad Base64 throws, is caught, and leaves
                                                                // the empty array, giving status 3.
                                                                bitmapArray = Base64.decode(htr.getExtra().substring(htr.getExtra().indexOf(",") + 1), Base64.DEFAULT);
                                                            } catch (RuntimeException e) {

                                                            }
                                                            if (!(bitmapArray.length > 0)) {
                                                                status = 3;
                                                            } else if (FileUtil.saveImage(imgName,
                                                                    BitmapFactory.decodeByteArray(bitmapArray,
                                                                            0, bitmapArray.length))) {
                                                                status = 2;
                                                                file = new File(savePath, imgName);
                                                            } else {
                                                                status = 3;
                                                            }

                                                        } else {
                                                            status = 3;
                                                        }

                                                    }
                                                    saveImageResponse(status, file);
                                                }
                                            }).start();
                                        }
                                    }
                                });
                            } else {
                                builder.dismiss();
                            }
                        }
                    });
                    List<String> textList = new ArrayList<>();
                    textList.add("保存到本地");
                    textList.add("取消");

                    builder.create(textList);

                    // Returning true consumes the long press so the WebView's own handling does
                    // not follow.
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Injects the given class under the given name through InjectedChromeClient; alerts become
     * short toasts, while confirm and prompt are logged and delegated to the base class.
     */
    public class CustomChromeClient extends InjectedChromeClient {

        public CustomChromeClient(String injectedName, Class injectedCls) {
            super(injectedName, injectedCls);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            LogUtil.print("onJsAlert " + message);
            Toast.makeText(WebViewActivityZhuXiao.this, message, Toast.LENGTH_SHORT).show();
            // Confirming releases the script waiting on the alert, and returning true tells the
            // WebView not to show its own dialog.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            LogUtil.print("onJsConfirm " + message);
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            LogUtil.print("onJsPrompt " + url);
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }


    /**
     * Fetches the same URL again with Jsoup on a new thread and stores the "shareis" element's
     * text. A network error or a missing element (null element, then an exception on text) is
     * caught and logged, leaving share_is as onPageStarted left it.
     */
    private void getH5Content(String url) {
        final String h5_url = url;
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Document doc = Jsoup.connect(h5_url).get();
                    Element shareis = doc.getElementById("shareis");
                    share_is = shareis.text();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.print("WebViewException" + e.toString());
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        "0".equals(share_is);
                    }
                });
            }
        }.start();
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            LogUtil.print("onLoadResource url=" + url);
            super.onLoadResource(view, url);
        }

        // openOtherSite gets the URL first, and if it returns true nothing is loaded here.
        // Otherwise the URL always loads in this WebView and true is returned. With hasLogin,
        // token parameters are appended with '&' only when the current page URL lacks
        // "oauth_token".
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.print("intercept url=" + url);
            if (WebViewActivity.openOtherSite(WebViewActivityZhuXiao.this, url)) {
                return true;
            }
            if (hasLogin) {
                String old_url = mWebView.getUrl();
                if (!(old_url.indexOf("oauth_token") != -1)) {
                    url += "&oauth_token=" + MyApplication.getInstance().getToken() + "&oauth_token_secret=" + MyApplication.getInstance().getSecret();
                }
                view.loadUrl(url);
            } else {
                view.loadUrl(url);
            }
            return true;//返回true
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start resets share_is and launches one more network fetch of that URL.
            LogUtil.print("onPageStarted");
            share_is = "";
            getH5Content(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideDialog(smallDialog);
            // Keeps load_url equal to the last finished page.
            load_url = url;
            // The page title replaces the heading unless it is empty or the passed title is the
            // fixed login title.
            if (!NullUtil.isStringEmpty(view.getTitle()) && !"QQ登录".equals(title)) {
                setTitleText(view.getTitle());
                tv_center.setText(view.getTitle());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.print("onReceivedError errorCode =" + errorCode);
            // Blanks the page body with a javascript URL so the error page is not shown, and hides
            // the dialog so it does not stay up after a failure.
            view.loadUrl("javascript:document.body.innerHTML=\"" + "" + "\"");
            hideDialog(smallDialog);
        }
    };

    //重写分享
    public void startShare() {

    }

    /**
     * Maps the worker's status to a toast on the UI thread; other values show nothing. Status 2
     * always arrives with a non-null file, which is broadcast for media scanning so the image
     * shows up in galleries.
     */
    private void saveImageResponse(final int status, final File imgFile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (status == 1) {
                    Toast.makeText(WebViewActivityZhuXiao.this, "保存失败,没有获取到SD卡", Toast.LENGTH_SHORT).show();
                } else if (status == 2) {
                    Toast.makeText(WebViewActivityZhuXiao.this, "保存成功, 目录:" + savePath, Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imgFile)));
                } else if (status == 3) {
                    Toast.makeText(WebViewActivityZhuXiao.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView's processing along with the screen; onResume resumes it.
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onCreate that did not reach the WebView lookup; the view is
        // hidden and destroyed before the base class tears down.
        if (mWebView != null) {
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // Layout whose views onCreate looks up by id: WebView, header icons, checkbox, notice link
        // and next button.
        return R.layout.general_webview_with_next;
    }

    @Override
    public String getTitleCenter() {
        // No center title from the base class; the heading is set directly on tv_center instead.
        return null;
    }


    /**
     * Set only for the "token_url" type; holds the pending file-chooser callbacks until
     * onActivityResult answers them.
     */
    private OpenFileWebChromeClient mOpenFileWebChromeClient;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Answers whichever callback is pending: a single Uri for the openFileChooser forms, an
        // array for onShowFileChooser. A cancelled pick or missing data sends null, telling the
        // page nothing was chosen.
        if (requestCode == mOpenFileWebChromeClient.REQUEST_FILE_PICKER) {

            if (mOpenFileWebChromeClient.mFilePathCallback != null) {
                Uri result = null;
                if (null != data && resultCode == RESULT_OK) {
                    result = data.getData();
                }
                if (result != null) {
                    String path = GetLocalImagePath.getPath(getApplicationContext(), result);
                    // No file path behind the Uri: the picked content Uri itself is handed over.
                    Uri uri = path != null ? Uri.fromFile(new File(path)) : result;
                    mOpenFileWebChromeClient.mFilePathCallback.onReceiveValue(uri);
                } else {
                    mOpenFileWebChromeClient.mFilePathCallback.onReceiveValue(null);
                }
            }

            if (mOpenFileWebChromeClient.mFilePathCallbacks != null) {
                Uri result = null;
                if (null != data && resultCode == RESULT_OK) {
                    result = data.getData();
                }
                if (result != null) {
                    String path = GetLocalImagePath.getPath(getApplicationContext(), result);
                    // When GetLocalImagePath resolves a path, a file Uri replaces the content Uri;
                    // otherwise the picked Uri is passed on unchanged.
                    Uri uri = path != null ? Uri.fromFile(new File(path)) : result;
                    mOpenFileWebChromeClient.mFilePathCallbacks.onReceiveValue(new Uri[]{uri});
                } else {
                    mOpenFileWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                }
            }

            // Both callbacks are cleared so the next request starts with nothing pending.
            mOpenFileWebChromeClient.mFilePathCallback = null;
            mOpenFileWebChromeClient.mFilePathCallbacks = null;
        }
    }

    public class OpenFileWebChromeClient extends WebChromeClient {

        /**
         * Request code that onActivityResult matches to recognise the picker result.
         */
        public static final int REQUEST_FILE_PICKER = 1;
        public ValueCallback<Uri> mFilePathCallback;
        public ValueCallback<Uri[]> mFilePathCallbacks;
        Activity mContext;

        public OpenFileWebChromeClient(Activity activity) {
            mContext = activity;
        }

        /**
         * Stores the array callback, asks for storage permission, and on a grant opens the system
         * picker for any file type. Returning true claims the request, so the answer must come
         * from onActivityResult.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallbacks, FileChooserParams fileChooserParams) {
            mFilePathCallbacks = filePathCallbacks;
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("*/*");
                        mContext.startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE_PICKER);
                    }
                }
            });
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mFilePathCallback = valueCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            mContext.startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE_PICKER);
        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            mFilePathCallback = valueCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            mContext.startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE_PICKER);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mFilePathCallback = valueCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            mContext.startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE_PICKER);
        }
    }


    /**
     * With isNeedBack false the default back runs at once. Otherwise, with web history, hasLogin
     * finishes the screen and anything else steps back one page; with no history the default back
     * runs.
     */
    public void onBackPressed() {
        if (!isNeedBack) {
            super.onBackPressed();
            return;
        }
        if (mWebView.canGoBack()) {
            if (hasLogin) {
                finish();
            } else {
                mWebView.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }
}
