/*
 * Shows the WeChat signing code image loaded from a URL, or an empty-state layout when no URL is
 * known. initData reads the URL from the launching intent's "url" extra and picks one of the two
 * layouts at once. The presenter callbacks give a second path. Success stores the store's
 * wx_auth_url and posts code 0, error posts code 1, and updateUI redraws from that code. Exactly
 * one of layout_have_code and layout_no_have_code is visible after each update.
 */
package com.galvevia.merchant.ui.receipt;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.StorePlus;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.ui.receipt.presenter.GetStorePlusPresenter;
import com.galvevia.merchant.ui.receipt.presenter.IGetStorePlusCallback;
import com.galvevia.merchant.util.CornersTransform;
import com.galvevia.merchant.util.NoDoubleClickListener;

public class WeChatSigningActivity extends BaseActivity implements IGetStorePlusCallback {
    TextView textView;
    ImageView ib_arrow;
    ImageView img_code;
    LinearLayout layout_no_have_code;
    LinearLayout layout_have_code;
    TextView tv_title;
    private GetStorePlusPresenter getStorePlusPresenter;
    /**
     * Null and the empty string both mean no code, and every display branch checks for both.
     */
    private String wechat_auth_url = "";
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_we_chat_signing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_title.setText("微信签约");
        // The font tag colors the key phrase of the instruction red, and Html.fromHtml turns it
        // into a styled span.
        String text = "3.打开<font color=\"#FF0707\">微信 - 扫一扫 - 从相册选择选择图片</font>进行签约";
        textView.setText(Html.fromHtml(text));
    }

    private void initData() {
        // The presenter receives this activity as its IGetStorePlusCallback, so its results arrive
        // through the three onGetStorePlus methods at the end of the class.
        getStorePlusPresenter = new GetStorePlusPresenter(this);
        wechat_auth_url = getIntent().getStringExtra("url");
        if (wechat_auth_url!=null && !wechat_auth_url.equals("")){
            // The placeholder and error images are the same, so a failed load looks like one still
            // in progress.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.icon_code_error)
                    .error(R.mipmap.icon_code_error);
            options.transform(new CornersTransform(5));
            Log.d("WeChatSigningActivity", "wechat_auth_url = "+wechat_auth_url);
            Glide.with(WeChatSigningActivity.this).load(wechat_auth_url).apply(options).into(img_code);
            layout_have_code.setVisibility(View.VISIBLE);
            layout_no_have_code.setVisibility(View.GONE);
        }else {
            // In the empty state the code image is replaced, so a previously loaded code does not
            // linger behind the hidden layout.
            img_code.setImageResource(R.mipmap.icon_signing_empty);
            layout_have_code.setVisibility(View.GONE);
            layout_no_have_code.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void updateUI(int what) {
        // Code 0 comes from onGetStorePlusSuccess and still re-checks the URL, and code 1 comes
        // from onGetStorePlusError; any code other than 0 shows the empty state.
        if (what == 0){
            if (wechat_auth_url!=null && !wechat_auth_url.equals("")){
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.icon_code_error)
                        .error(R.mipmap.icon_code_error);
                options.transform(new CornersTransform(5));
                Log.d("WeChatSigningActivity", "wechat_auth_url = "+wechat_auth_url);
                Glide.with(WeChatSigningActivity.this).load(wechat_auth_url).apply(options).into(img_code);
                layout_have_code.setVisibility(View.VISIBLE);
                layout_no_have_code.setVisibility(View.GONE);
            }else {
                img_code.setImageResource(R.mipmap.icon_signing_empty);
                layout_have_code.setVisibility(View.GONE);
                layout_no_have_code.setVisibility(View.VISIBLE);
            }
        }else {
            img_code.setImageResource(R.mipmap.icon_signing_empty);
            layout_have_code.setVisibility(View.GONE);
            layout_no_have_code.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetStorePlusIng() {
        toggleLoadDialog("show");
    }

    @Override
    public void onGetStorePlusError(String msg) {
        toggleLoadDialog("hidden");
        // The msg text is not displayed; the user only sees the empty-state layout.
        sendMessage(1);
    }

    @Override
    public void onGetStorePlusSuccess(StorePlus storePlus) {
        toggleLoadDialog("hidden");
        // This replaces the URL read from the intent, so a blank server value hides a code that
        // was already shown once updateUI(0) runs.
        wechat_auth_url = storePlus.getWx_auth_url();
        sendMessage(0);
    }
}
