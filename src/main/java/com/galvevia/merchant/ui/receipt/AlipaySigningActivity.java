/*
 * Shows the Alipay signing screen for a store. On creation the activity asks GetStorePlusPresenter
 * for the store data, and the answer comes back through the IGetStorePlusCallback methods. Those
 * methods toggle the loading dialog and, on success, keep the auth URL in ali_auth_url and send
 * message 0 so that updateUI runs. updateUI passes that URL to Bimp together with img_code. The
 * button wraps the same URL in an alipayqr deep link. Until a success arrives the URL stays empty,
 * and the button then does nothing, even with Alipay installed.
 */
package com.galvevia.merchant.ui.receipt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.StorePlus;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.ui.receipt.presenter.GetStorePlusPresenter;
import com.galvevia.merchant.ui.receipt.presenter.IGetStorePlusCallback;
import com.galvevia.merchant.util.Bimp;
import com.galvevia.merchant.util.FileUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;

import java.io.File;
import java.net.URLEncoder;

/**
 * 支付宝签约
 */
public class AlipaySigningActivity extends BaseActivity implements IGetStorePlusCallback {

    TextView tv_title;
    ImageView ib_arrow;
    Button btn_to_ali;
    ImageView img_code;

    private GetStorePlusPresenter getStorePlusPresenter;

    /**
     * Empty until onGetStorePlusSuccess stores the server value; both the image and the button
     * read this field.
     */
    private String ali_auth_url = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_alipay_signing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView(){
        tv_title.setText("支付宝签约");
    }

    /**
     * 初始化数据
     */
    private void initData(){
        //获取信息
        getStorePlusPresenter = new GetStorePlusPresenter(this);
        // The presenter answers through the three IGetStorePlusCallback methods further down.
        getStorePlusPresenter.onPost();
    }

    /**
     * 初始化监听
     */
    private void initListener(){
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        btn_to_ali.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The Alipay app is checked first; if it is present but the URL has not loaded
                // yet, the tap is ignored with no message.
                if(FileUtil.hasInstalledAlipayClient(AlipaySigningActivity.this)){
                    if(!ali_auth_url.equals("")){
                        // ACTION_VIEW on the alipayqr URI lets the system route it to whichever
                        // app handles that scheme.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(doFormUri(ali_auth_url)));
                        startActivity(intent);
                    }
                }else{
                    ToastUtil.showToastWithImg(AlipaySigningActivity.this, "未安装支付宝应用", 30);
                }
            }
        });
    }

    @Override
    protected void updateUI(int messageWhat) {
        // Each call gets a new file name from the current time in milliseconds, for example <cache
        // dir>/qr_<millis>.jpg, so earlier files are never reused.
        String hardDiskPath = FileUtil.getDiskCacheDir(this) + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
        Log.d("filePath", "filePath = " + hardDiskPath);
        Bimp.showThreadImage(this, ali_auth_url, img_code, hardDiskPath);
    }

    @Override
    public void onGetStorePlusIng() {
        toggleLoadDialog("show");
    }

    @Override
    public void onGetStorePlusError(String errorMsg) {
        // Only the dialog is hidden, and ali_auth_url keeps whatever value it already had.
        toggleLoadDialog("hidden");
    }

    @Override
    public void onGetStorePlusSuccess(StorePlus storePlus) {
        toggleLoadDialog("hidden");
        // The URL is stored before sendMessage(0) so that updateUI reads the new value.
        ali_auth_url = storePlus.getAli_auth_url();
        sendMessage(0);
    }

    /***
     * 支付宝二维码跳转
     */
    private static String doFormUri(String str) {
        try {
            str = URLEncoder.encode(str, "utf-8");
        } catch (Exception e) {
        }
        // Encoding first keeps the inner URL's own ?, & and = from splitting the outer query, so
        // the whole URL stays one qrcode value.
        str = ("alipayqr://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=" + str);

        // The suffix is already percent-encoded, so it becomes part of the qrcode value; only _t
        // is a separate parameter, and it holds the current milliseconds so each URI differs.
        return str + "%3F_s%3Dweb-other&_t=" + System.currentTimeMillis();
    }
}
