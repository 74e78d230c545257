/*
 * Merchant payment-code screen that shows either the merchant's bound collection QR code or a form
 * for binding one by serial number. The isBindCode intent extra chooses the layout. In the bound
 * case getCode() posts to the code endpoint and fills in the store name, logo and QR image, and it
 * records the image URL in codeUrl. Binding goes through GetBindCodePresenter, whose callbacks
 * toggle the loading dialog, store any error in desc and pass 0 or 1 to sendMessage; updateUI then
 * either switches to the bound layout or shows desc. The download action draws the code layout
 * into a bitmap and saves it to the gallery once storage permission is held. The support link
 * requests call permission and then offers to open the dialer.
 */
package com.galvevia.merchant.ui.receipt;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.dialog.CommonFragmentDialog;
import com.galvevia.merchant.dialog.IDialogClickListener;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.CollectionCode;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.ui.receipt.presenter.GetBindCodePresenter;
import com.galvevia.merchant.ui.receipt.presenter.IGetBindCodeCallback;
import com.galvevia.merchant.util.CornersTransform;
import com.galvevia.merchant.util.FileUtil;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.KeyboardUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionCodeActivity extends BaseActivity implements IGetBindCodeCallback {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.tv_call)
    TextView tv_call;

    @BindView(R.id.layout_code)
    LinearLayout layout_code;

    @BindView(R.id.layout_add_code)
    LinearLayout layout_add_code;

    @BindView(R.id.ib_arrow)
    ImageView ib_arrow;

    @BindView(R.id.layout_down)
    LinearLayout layout_down;

    @BindView(R.id.tv_bind_code)
    TextView tv_bind_code;

    @BindView(R.id.et_code_number)
    EditText et_code_number;

    @BindView(R.id.layout)
    LinearLayout layout;

    @BindView(R.id.img_merchant_logo)
    ImageView img_merchant_logo;

    @BindView(R.id.tv_merchant_name)
    TextView tv_merchant_name;

    @BindView(R.id.img_collection_code)
    ImageView img_collection_code;

    /**
     * Created in initData with this activity as its callback, so its results arrive in the
     * onGetBindCode* methods below.
     */
    private GetBindCodePresenter getBindCodePresenter;

    /**
     * Written by onGetBindCodeError and shown by updateUI for any nonzero code.
     */
    String desc;

    /**
     * Stays empty until a getCode response carries a non-empty attachment URL, and the download
     * click refuses to save while it is empty.
     */
    private String codeUrl = "";

    /**
     * Absolute path of qr_code.png inside the Camera folder, computed once in initData.
     */
    private String down_path = "";

    /**
     * Starts from the intent extra and becomes true after a successful bind in updateUI.
     */
    private boolean isBindCode = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_collection_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_title.setText("收款");
        tv_right.setText("签约管理");

        // Html.fromHtml turns the <u> tag into an underline, so the support label looks like a
        // link.
        tv_call.setText(Html.fromHtml("<u>联系客服</u>"));
    }

    private void initData() {

        getBindCodePresenter = new GetBindCodePresenter(this);

        // The path is the external storage root, then DCIM, then Camera, with a trailing
        // separator. For example, a root of /storage/emulated/0 gives
        // /storage/emulated/0/DCIM/Camera/.
        String downLoadDir = Environment.getExternalStorageDirectory().toString() + File.separator+Environment.DIRECTORY_DCIM.toString()+File.separator+"Camera"+File.separator;
        Log.d("EnvironmentEnvironment", "STR = "+ downLoadDir);

        File file = makeFile(makeDir(downLoadDir), "qr_code.png");

        down_path = file.getAbsolutePath();



        Log.d("EnvironmentEnvironment", "isBindCode = " + getIntent().getBooleanExtra("isBindCode", false));
        // An intent without the extra defaults to false, which shows the binding form.
        isBindCode = getIntent().getBooleanExtra("isBindCode", false);
        // The bound branch loads the code and shows the code layout together with the
        // contract-management button. The unbound branch shows only the entry form and hides that
        // button.
        if(isBindCode){
           getCode();
            layout_code.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.VISIBLE);
            layout_add_code.setVisibility(View.GONE);

        }else{
            layout_add_code.setVisibility(View.VISIBLE);
            layout_code.setVisibility(View.GONE);
            tv_right.setVisibility(View.GONE);
        }


    }

    private void initListener() {

        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });

        tv_right.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Only a user whose identity is exactly "clerk" is refused. When getUserAuth() is
                // null the check fails and the contract-management screen opens.
                if (MyApplication.getInstance().getUserAuth() != null &&
                        "clerk".equals(MyApplication.getInstance().getUserAuth().getIdentity())) {
                    ToastUtil.showToastWithImg(CollectionCodeActivity.this, "暂无该权限", 20);
                }else {
                    intent_without_data(ContractManagementActivity.class, false);
                }
            }
        });

        layout_down.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
               // An empty codeUrl means no QR image URL has loaded yet. Saving is refused then
               // rather than capturing a layout with no code in it.
               if(!codeUrl.equals("")){
                   initPermissionAndDown();
               }else{
                   ToastUtil.showShort("未获取二维码,请稍后再试");
               }
            }
        });

        tv_bind_code.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {

                // Only a fully empty field is rejected; any other text, including spaces, is
                // posted to the presenter as typed.
                if(et_code_number.getText().toString().isEmpty()){
                    ToastUtil.showToastWithImg(CollectionCodeActivity.this, "请输入收款码序号", 20);
                }else{
                    getBindCodePresenter.onPost(et_code_number.getText().toString());
                }

            }
        });


        tv_call.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                initPermission();
            }
        });



    }

    private Bitmap makeBitma(){
        // The bitmap takes the layout's measured size, so the saved image matches what the layout
        // shows now: logo, name and code. A layout that has not been measured has zero width or
        // height, and createBitmap throws in that case.
        Bitmap bitmap = Bitmap.createBitmap(layout.getMeasuredWidth(),layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        layout.draw(canvas);
        return bitmap;
    }


    private void initPermission(){
        RxPermissions rxPermissions = new RxPermissions(this);
        // The Consumer receives true only when the permission is granted. The error and completion
        // handlers are empty, so a failed request shows nothing.
        rxPermissions.request("android.permission.CALL_PHONE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            showCallDialog();
                        } else {
                            ToastUtil.showToastWithImg(CollectionCodeActivity.this, "请到设置中开启" + getResources().getString(R.string.app_name) + "的相关权限~", 20);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    private void showCallDialog() {
        CommonFragmentDialog commonFragmentDialog = new CommonFragmentDialog();
        commonFragmentDialog.setMessage("400 000 0000");
        commonFragmentDialog.setTiele("温馨提示");
        commonFragmentDialog.setPositive("呼叫", true);
        // The listener is attached after show(), and its string argument is ignored. Any click the
        // dialog reports opens the dialer with the fixed number already filled in.
        commonFragmentDialog.show(getFragmentManager(), "1");
        commonFragmentDialog.setIDialogClickListener(new IDialogClickListener() {
            @Override
            public void setOnClickListener(String typy) {

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ("400-000-0000")));
                startActivity(intent);


            }
        });


    }

    private void initPermissionAndDown(){

        // Without storage permission, an explanatory dialog comes first; confirming it requests
        // the permission and saves only if it is granted. With the permission already held, the
        // else branch saves straight away.
        if (!UnitSociax.checkPermissionGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(this);
            // 获取权限
            builder.setMessage("需要您授权读写手机储存权限来进行收款码的保存", 16);
            builder.setTitle("温馨提示", 18);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    //执行权限获取
                    RxPermissions rxPermissions = new RxPermissions(CollectionCodeActivity.this);
                    rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE")
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {


                                        FileUtil.saveImageToGallery(CollectionCodeActivity.this, makeBitma());
                                        ToastUtil.showToastWithImg(CollectionCodeActivity.this, "下载成功,请在相册中查看", 10);
                                    } else {
                                        ToastUtil.showToastWithImg(CollectionCodeActivity.this, "请到设置中开启" + getResources().getString(R.string.app_name) + "的读写手机储存权限~", 20);

                                    }
                                }
                            });
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create();
        }else{
            // This is the same capture, save and toast sequence as the granted path inside the
            // permission callback.
            FileUtil.saveImageToGallery(CollectionCodeActivity.this, makeBitma());
            ToastUtil.showToastWithImg(CollectionCodeActivity.this, "下载成功,请在相册中查看", 10);
        }
    }



    @Override
    protected void updateUI(int i) {
        // 0 is the value onGetBindCodeSuccess sends. It reloads the code, marks the screen as
        // bound and applies the same visibility as the bound branch of initData. Any other value
        // shows the last error stored in desc.
        if(i == 0){
            KeyboardUtil.hideSoftKeyboard(this);

            getCode();



            isBindCode = true;

            ToastUtil.showToastWithImg(CollectionCodeActivity.this, "绑定成功", 10);
            layout_code.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.VISIBLE);
            layout_add_code.setVisibility(View.GONE);
        }else{
            ToastUtil.showToastWithImg(CollectionCodeActivity.this, desc, 30);
        }
    }

    @Override
    public void onGetBindCodeIng() {
        // 开始的时候
        toggleLoadDialog("show");
    }

    @Override
    public void onGetBindCodeError(String msg) {
        // 错误
        desc = msg;

        // desc is assigned before sendMessage(1), so updateUI shows this error and not an earlier
        // one.
        toggleLoadDialog("hidden");
        sendMessage(1);
    }

    @Override
    public void onGetBindCodeSuccess() {
        // 成功
        toggleLoadDialog("hidden");

        sendMessage(0);
    }

    private void getCode() {
        // Every path in the response handler begins by hiding this loading dialog again, including
        // the failure path.
        toggleLoadDialog("show");

        // The map stays empty, so the request sends no form fields of its own.
        Map<String, String> params = new HashMap<>();

        String url = "https://api.merchant.example/api/v5.code/code";

        OKhttpUtils.getInstance().doPost(CollectionCodeActivity.this, url, params,
                new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int code, JSONObject response) {
                        toggleLoadDialog("hidden");

                        Log.d("TAG", "response.TOSTRING = " + response.toString());
                        try {
                            // Success requires a status field equal to 1. Any other or missing
                            // status shows the server's msg if there is one, and otherwise does
                            // nothing.
                            if (response.has("status") && response.getInt("status") == 1) {

                                // getDataObject's result is cast unchecked to a response holding a
                                // CollectionCode.
                                BaseResponse<CollectionCode> collectionCodeBaseResponse = (BaseResponse<CollectionCode>)
                                        JsonUtil.getInstance().getDataObject(response, CollectionCode.class);

                                // When data is null the method returns without touching the views
                                // or codeUrl, so downloading stays blocked if no code was loaded
                                // before.
                                if(collectionCodeBaseResponse.getData() == null)
                                    return;

                                tv_merchant_name.setText(collectionCodeBaseResponse.getData().getStore_name());
                                // The logo and the code image get separate option objects, so each
                                // has its own placeholder, error image and corner transform.
                                RequestOptions requestOptions = new RequestOptions()
                                        .placeholder(R.mipmap.icon_default_avatar)
                                        .error(R.mipmap.icon_default_avatar);
                                requestOptions.transform(new CornersTransform(15));

                                // An empty logo URL skips the Glide request and leaves the logo
                                // view unchanged.
                                if(!collectionCodeBaseResponse.getData().getLogo_url().isEmpty()) {
                                    Glide.with(CollectionCodeActivity.this).load(collectionCodeBaseResponse.getData().getLogo_url())
                                            .apply(requestOptions)
                                            .into(img_merchant_logo);
                                }

                                if(!collectionCodeBaseResponse.getData().getAttachment_url().isEmpty()) {
                                    RequestOptions codeRequestOptions = new RequestOptions()
                                            .placeholder(R.mipmap.icon_code_error)
                                            .error(R.mipmap.icon_code_error);
                                    codeRequestOptions.transform(new CornersTransform(5));
                                    // This is the only place codeUrl is set, and setting it is
                                    // what allows the download button to save.
                                    codeUrl = collectionCodeBaseResponse.getData().getAttachment_url();
                                    Log.d("CollectionCodeActivity", "CODEURL = " + codeUrl);
                                    Glide.with(CollectionCodeActivity.this).load(codeUrl).apply(codeRequestOptions).into(img_collection_code);
                                }


                            }else {
                                if (response.has("msg")) {
                                    ToastUtil.showToastWithImg(CollectionCodeActivity.this, response.getString("msg"), 30);
                                }
                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed or unexpected JSON field ends here with a generic
                            // failure toast. Views already updated before the exception keep their
                            // new values.
                            ToastUtil.showToastWithImg(CollectionCodeActivity.this, "获取失败", 30);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        toggleLoadDialog("hidden");
                        // A transport failure shows a network-error toast and leaves the screen
                        // and codeUrl as they were.
                        ToastUtil.showToastWithImg(CollectionCodeActivity.this, "网络错误", 30);
                    }
                });
    }
}
