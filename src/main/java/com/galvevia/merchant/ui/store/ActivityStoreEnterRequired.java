/*
 * Shows the merchant's two prerequisites for opening a store, real-name verification and store
 * binding, and routes taps on each row to the screen for its current state. Real-name status comes
 * from a "Live/isVerified" request, is cached in preferences under a per-user key, and
 * checkAuthStatus then picks the row's click target from that cache, so a failed request still
 * uses the last known status. Store status comes from a "BrandStore/storeAddOwner" request that
 * fills step1Bean and rebuilds the store row's click listener. Both requests rerun on every
 * onResume, so the rows refresh when a pushed screen returns; the store request also runs from
 * onCreate, so it is sent twice on first start. The title bar's right button opens a help page,
 * and the call link asks for the phone permission before offering a dial dialog.
 */
package com.galvevia.merchant.ui.store;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.dialog.CommonFragmentDialog;
import com.galvevia.merchant.dialog.IDialogClickListener;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.Step1Bean;
import com.galvevia.merchant.js.WebViewActivity;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.mall.ActivityAuthenticationKnows;
import com.galvevia.merchant.ui.mall.ActivityAuthenticationStatus;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.PreferenceUtils;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import me.nereo.multi_image_selector.util.ToolUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityStoreEnterRequired extends ThinksnsAbscractActivity {

    protected ImageView iv_authen_ads, arrow_realname, arrow_store_info;
    protected LinearLayout ll_realname_verify, ll_bind_store;
    protected TextView tv_realname_status, tv_bind_store_status;
    protected TextView tv_call;
    /**
     * Last store-binding response; set only when the response status is 1 and read by the store
     * row's click listener at tap time, not when the listener is built.
     */
    private Step1Bean step1Bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authen_required;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because the request callbacks write into the views it looks up.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and after every return from a pushed screen, so both status rows are
        // refreshed without handling activity results.
        checkRealNameAuth();
        initData();
    }


    /**
     * Preference key for the cached real-name status; null until getAuthStatus builds it from the
     * current uid.
     */
    private String realNameAuth;
    /**
     * Cached real-name status as a string, "-1" when nothing has been stored yet for this user.
     */
    private String authStatus = "";

    protected void checkRealNameAuth() {
        // Builds the preference key before the request, so the success callback below writes the
        // cache under this user's key rather than a null one.
        getAuthStatus();
        OKhttpUtils.getInstance().doPost(ActivityStoreEnterRequired.this, new String[]{"Live", "isVerified"}, null, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    if (JsonUtil.getInstance().isSuccess(response)) {
                        // getString throws JSONException when "verified_status" is absent; the
                        // catch below then also skips checkAuthStatus, so no row listener is
                        // updated.
                        PreferenceUtils.putString(realNameAuth, response.getString("verified_status"));
                        Log.d("ActivityStoreEnterRequired", "JSON.tostring = " + response.toString());
                        // Status codes: 1 verified, -1 not verified, 2 rejected, 0 under review;
                        // any other value leaves the previous label. The arrow is hidden only for
                        // 1, since that row leads nowhere.
                        int authStatus = JsonUtil.getInstance().getIntFromResponse(response, "verified_status");
                        arrow_realname.setVisibility(authStatus == 1 ? View.INVISIBLE : View.VISIBLE);
                        if (authStatus == 1) {
                            tv_realname_status.setText("已认证");
                        } else if (authStatus == -1) {
                            tv_realname_status.setText("未认证");
                        } else if (authStatus == 2) {
                            tv_realname_status.setText("被拒绝");
                        } else if (authStatus == 0) {
                            tv_realname_status.setText("审核中");
                        }
                        // The status text is enabled only when verified, so its look can differ by
                        // state.
                        tv_realname_status.setEnabled(authStatus == 1 ? true : false);
                    }
                    // Runs even when isSuccess is false, using whatever status was cached before.
                    checkAuthStatus();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // On network failure the row still gets a click target from the cached status.
                checkAuthStatus();
            }
        });
    }

    protected void getAuthStatus() {
        // For uid 42 the key is "42realNameAuth", so each user on the device keeps a separate
        // cached status.
        realNameAuth = MyApplication.getInstance().getUid() + "realNameAuth";
        authStatus = PreferenceUtils.getString(realNameAuth, "-1");
    }
    protected void checkAuthStatus() {
        getAuthStatus();
        // Reads the cache, not the response, so it works the same after success or failure.
        if (authStatus.equals("-1")) {//未认证

            ll_realname_verify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ActivityStoreEnterRequired.this, ActivityAuthenticationKnows.class));
                }
            });
        } else if (authStatus.equals("2") || authStatus.equals("0")) {//认证的状态
            // Rejected (2) and under review (0) both open the status screen. Verified (1) or any
            // other value sets no listener here, so a listener set by an earlier call stays in
            // place.
            ll_realname_verify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ActivityStoreEnterRequired.this, ActivityAuthenticationStatus.class));
                }
            });
        }
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, "帮助");
    }

    @Override
    public String getTitleCenter() {
        return "门店入驻";
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Right title button, labelled "Help", opens the store-entry rule page in the
                // in-app web view.
                Intent intent = new Intent(ActivityStoreEnterRequired.this, WebViewActivity.class);
                intent.putExtra("url", "http://mallapp.example/index.php?app=wap&mod=RuleCenter&act=detail&id=62");
                startActivity(intent);
            }
        };
    }


    protected void initView() {
        iv_authen_ads = (ImageView) findViewById(R.id.iv_authen_ads);
        ll_realname_verify = (LinearLayout) findViewById(R.id.ll_realname_verify);
        ll_bind_store = (LinearLayout) findViewById(R.id.ll_bind_store);
        arrow_realname = findViewById(R.id.arrow_realname);
        arrow_store_info = findViewById(R.id.arrow_store_info);
        tv_realname_status = findViewById(R.id.tv_realname_status);
        tv_bind_store_status = findViewById(R.id.tv_bind_store_status);
        tv_call = findViewById(R.id.tv_call);
        // The banner height is 37% of the window width, truncated; a 1080-pixel-wide window gives
        // 399.6, so 399 pixels, with width matching the parent.
        int height = (int) (ToolUtil.getWindowWidth(this) * 0.37);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        iv_authen_ads.setLayoutParams(params);
        // Keeps the row clickable before the first store response sets its listener.
        ll_bind_store.setClickable(true);

        tv_call.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // NoDoubleClickListener filters rapid repeat taps, so only one permission request
                // starts per burst.
                initPermission();
            }
        });
    }

    protected void initData() {
        // The loading dialog is hidden in both callbacks, so it never stays up after the request
        // ends.
        showDialog(smallDialog);
        OKhttpUtils.getInstance().doPost(ActivityStoreEnterRequired.this, new String[]{"BrandStore", "storeAddOwner"}, null, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);
                BaseResponse<Step1Bean> dataObject = JsonUtil.getInstance().getDataObject(response, Step1Bean.class);
                // Any other status leaves the row text and the listener from the previous response
                // unchanged.
                if (dataObject.getStatus() == 1) {
                    step1Bean = dataObject.getData();
                    if (step1Bean != null) {
                        // have_brand_store: 1 approved (grey text, no arrow), 0 shown as resubmit,
                        // 10 under review, -1 not submitted; the last three use red text and show
                        // the arrow.
                        if (step1Bean.getHave_brand_store() == 1) {
                            tv_bind_store_status.setText("已通过");
                            arrow_store_info.setVisibility(View.INVISIBLE);
                            tv_bind_store_status.setTextColor(getResources().getColor(R.color.text_999));
                        } else if (step1Bean.getHave_brand_store() == 0) {
                            tv_bind_store_status.setText("重新提交");
                            arrow_store_info.setVisibility(View.VISIBLE);
                            tv_bind_store_status.setTextColor(getResources().getColor(R.color.text_red));
                        } else if (step1Bean.getHave_brand_store() == 10) {
                            tv_bind_store_status.setText("审核中");
                            arrow_store_info.setVisibility(View.VISIBLE);
                            tv_bind_store_status.setTextColor(getResources().getColor(R.color.text_red));
                        } else if (step1Bean.getHave_brand_store() == -1) {
                            tv_bind_store_status.setText("未提交");
                            arrow_store_info.setVisibility(View.VISIBLE);
                            tv_bind_store_status.setTextColor(getResources().getColor(R.color.text_red));
                        }
                        // Rebuilt on each response; approved (1) matches neither branch, so a tap
                        // then does nothing.
                        ll_bind_store.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (step1Bean.getHave_brand_store() == 0 || step1Bean.getHave_brand_store() == 10) {
                                    Intent intent = new Intent(ActivityStoreEnterRequired.this, ActivityStoreEnterStatus.class);
                                    // The status screen gets "0" for under review (10) and "2" for
                                    // the resubmit case (0), plus the reviewer's remark for the
                                    // rejection text.
                                    intent.putExtra("status", step1Bean.getHave_brand_store() == 10 ? "0" : "2");
                                    intent.putExtra("refuse_reason", step1Bean.getBrand_store_verifyremark());
                                    startActivityForResult(intent, 615);
                                } else if (step1Bean.getHave_brand_store() == -1) {
                                    Intent intent = new Intent(ActivityStoreEnterRequired.this, ActivityStoreEnterApply.class);
                                    intent.putExtra("edit_type", 609);//新增的时候发609
                                    intent.putExtra("is_business", "1");
                                    startActivityForResult(intent, 613);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                hideDialog(smallDialog);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes used above are not checked here; the rows refresh through onResume
        // instead.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // On a granted permission the dial dialog is offered; otherwise a toast asks the user to
        // enable the app's permissions in settings.
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            showCallDialog();
                        } else {
                            ToastUtil.showToastWithImg(ActivityStoreEnterRequired.this,
                                    "请到设置中开启" + getResources().getString(R.string.app_name) + "的相关权限~", 20);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors and completion from the permission stream are ignored.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * The dialog shows the support number with a "Call" button under the title "Reminder".
     */
    void showCallDialog() {
        CommonFragmentDialog commonFragmentDialog = new CommonFragmentDialog();
        commonFragmentDialog.setMessage("400 555 0100");
        commonFragmentDialog.setTiele("温馨提示");
        commonFragmentDialog.setPositive("呼叫", true);
        commonFragmentDialog.show(getFragmentManager(), "1");
        // Set right after show; the callback is only used on the positive button tap, which comes
        // later.
        commonFragmentDialog.setIDialogClickListener(new IDialogClickListener() {
            @Override
            public void setOnClickListener(String phone) {
                // Ignores the callback argument and opens the dialer with the fixed support
                // number; ACTION_DIAL only fills the dialer and does not place the call.
                Intent intent = new Intent(
                        "android.intent.action.DIAL", Uri.parse("tel:" + "400-555-0100"));
                startActivity(intent);
            }
        });
    }
}
