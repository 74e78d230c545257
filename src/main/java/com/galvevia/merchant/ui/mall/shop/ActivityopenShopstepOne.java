/*
 * Shows the mall-entry screen with two status rows, one for real-name verification and one for the
 * store application, plus an ad carousel. onCreate sizes the carousel and posts the step-one
 * registration request, whose response fills open_store_status, verified_status and the carousel
 * slides. onResume restarts the carousel and refreshes the verification row. Clicks on either row
 * branch on the stored status codes to pick the next screen, and the call link asks for CALL_PHONE
 * before showing a dial dialog. The public static close_lock flag, when true at resume, makes this
 * screen finish and reset it.
 */
package com.galvevia.merchant.ui.mall.shop;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.CommonFragmentDialog;
import com.galvevia.merchant.dialog.IDialogClickListener;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.ModelAds;
import com.galvevia.merchant.entity.RegisterOne;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.mall.ActivityAuthenticationKnows;
import com.galvevia.merchant.ui.mall.ActivityAuthenticationStatus;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.FunctionAdvertise;
import com.galvevia.merchant.view.LeftAndRightTitle;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title:入驻商城页</p>
 */

public class ActivityopenShopstepOne extends ThinksnsAbscractActivity implements View.OnClickListener {

    private TextView tv_call;
    private ImageView arrow1, arrow2;
    private TextView authen_result, tv_store_result;
    private LinearLayout ll_authen, ll_store_add;
    /**
     * Store application status taken from checkShopPermision's response; it stays 0 until that
     * response arrives, and onClick has no branch for 0, so tapping the store row before then does
     * nothing.
     */
    private int open_store_status;
    private RegisterOne registerOne;
    /**
     * Defaults to 0, which onClick maps to ActivityAuthenticationStatus, so a tap on the
     * verification row before any response opens that screen.
     */
    private int verified_status;
    private FunctionAdvertise fc_ads;
    /**
     * Slides are appended with addAll, and checkShopPermision is called only from onCreate, so
     * this list is filled once per screen instance.
     */
    private List<ModelAds> adData = new ArrayList<>();
    /**
     * Static, so it is shared by every instance and is also read by ActivityopenShopstepTwo, which
     * finishes while it is true without clearing it; only this screen resets it to false.
     */
    public static boolean close_lock;   //里面关闭自身根据该值判断

    @Override
    protected CustomTitle setCustomTitle() {
        CustomTitle customTitle = new LeftAndRightTitle(R.drawable.img_back, this);
        return customTitle;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arrow1 = findViewById(R.id.arrow1);
        arrow2 = findViewById(R.id.arrow2);
        authen_result = findViewById(R.id.authen_result);
        tv_store_result = findViewById(R.id.tv_store_result);
        ll_authen = findViewById(R.id.ll_authen);
        ll_store_add = findViewById(R.id.ll_store_add);
        fc_ads = findViewById(R.id.fc_ads);
        tv_call = findViewById(R.id.tv_call);
        tv_call.setOnClickListener(this);
        ll_authen.setOnClickListener(this);
        ll_store_add.setOnClickListener(this);
        int window_width = ToolUtil.getWindowWidth(this);
        // Carousel height is 0.373 of the window width, truncated by the int cast: a width of 1080
        // gives 402.84, so 402.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(window_width, (int) (window_width * 0.373));
        fc_ads.setLayoutParams(params);
        // This request and onResume's checkRealNameAuth run in parallel, and both callbacks write
        // verified_status, so whichever response arrives last decides its value.
        checkShopPermision();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // finish() only schedules the close, so the flag is reset here and the rest of onResume
        // still runs.
        if (close_lock) {
            finish();
            close_lock = false;
        }
        // Guards against starting a second cycle when the carousel is already running.
        if (!fc_ads.isCycling()) {
            fc_ads.startCycle();
        }
        // Read on the first show and on every return: the screens this one opens may change it.
        checkRealNameAuth();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel while the screen is hidden; onResume starts it again.
        fc_ads.stopAutoCycle();
    }

    /**
     * 检测店铺申请权限
     */
    private void checkShopPermision() {
        HashMap<String, String> map = new HashMap<>();
        // setup "1" asks the MallStore/reg endpoint for the step-one state;
        // ActivityopenShopstepTwo posts to the same endpoint with setup "2" to submit the form.
        map.put("setup", "1");
        map.put("type", "logo");
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallStore", "reg"}, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int flag, JSONObject data) {
                // The status is copied to open_store_status even when the parsed payload is null,
                // so the status row below is still updated.
                BaseResponse baseResponse = JsonUtil.getInstance().getDataObject(data, RegisterOne.class);
                open_store_status = baseResponse.getStatus();
                registerOne = (RegisterOne) baseResponse.getData();
                // A null payload leaves verified_status and the carousel as they were.
                if (registerOne != null){
                    verified_status = registerOne.getVerified_status();
                    // An empty slide list hides the carousel, and GONE frees its space.
                    if (!NullUtil.isListEmpty(registerOne.getSlide_info())) {
                        adData.addAll(registerOne.getSlide_info());
                        fc_ads.initAds(adData);
                        fc_ads.setVisibility(View.VISIBLE);
                    } else {
                        fc_ads.setVisibility(View.GONE);
                    }
                }
                // Status 0 only shows the server message, leaving the row text as the layout set
                // it.
                if (open_store_status == 0) {  // 0没有权限,-1审核中，-2未通过,1未提交，其他为已开通
                    ToastUtil.showToastWithImg(ActivityopenShopstepOne.this, baseResponse.getMsg(), 30);
                } else if (open_store_status == 1) {
                    tv_store_result.setTextColor(ContextCompat.getColor(ActivityopenShopstepOne.this, R.color.text_red));
                    tv_store_result.setText("未提交");
                    arrow2.setVisibility(View.VISIBLE);
                } else if (open_store_status == -1) {
                    tv_store_result.setTextColor(ContextCompat.getColor(ActivityopenShopstepOne.this, R.color.text_red));
                    tv_store_result.setText("审核中");
                    arrow2.setVisibility(View.VISIBLE);

                } else if (open_store_status == -2) {
                    tv_store_result.setTextColor(ContextCompat.getColor(ActivityopenShopstepOne.this, R.color.text_red));
                    tv_store_result.setText("未通过");
                    arrow2.setVisibility(View.VISIBLE);

                } else {
                    tv_store_result.setText("通过");
                    tv_store_result.setTextColor(getResources().getColor(R.color.text_999));
                    arrow2.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onFailure(int errno, String errmsg) {
                // On failure open_store_status keeps its previous value, which is 0 on first load,
                // so store-row taps then do nothing.
                ToastUtil.showToastWithImg(ActivityopenShopstepOne.this, "网络走丢了", 30);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_call:  //咨询与拨打电话
                initPermission();
                break;
            case R.id.ll_authen:   //实名认证
                // Verified (1) has no branch, so tapping the row does nothing; -1 opens the
                // instructions screen, while 0 and 2 open the status screen.
                if (verified_status == -1) {
                    startActivity(new Intent(this, ActivityAuthenticationKnows.class));
                } else if (verified_status == 2 || verified_status == 0) {
                    startActivity(new Intent(this, ActivityAuthenticationStatus.class));
                }
                break;
            case R.id.ll_store_add:   //入驻商城
                // Not submitted (1) and rejected (-2) both open the form, under review (-1) opens
                // the prompt screen, and 0 or an opened store does nothing.
                if (open_store_status == 1) {
                    startActivity(new Intent(this, ActivityopenShopstepTwo2.class));
                } else if (open_store_status == -1) {
                    startActivity(new Intent(this, ActivityPrompt.class));
                } else if (open_store_status == -2) {
                    startActivity(new Intent(this, ActivityopenShopstepTwo2.class));
                }
                break;
        }
    }
    /**
     * 实名认证状况
     * status 认证状态：1为已认证，0待审核，-1未认证，2被拒绝，
     */
    protected void checkRealNameAuth() {
        OKhttpUtils.getInstance().doPost(this, new String[]{"Live", "isVerified"}, null, new JsonResponseHandler() {
            @Override
            public void onSuccess(int flag, JSONObject data) {

                try {
                    // verified_status and the row change only on a success response; a failure
                    // response leaves the last values in place.
                    if (JsonUtil.getInstance().isSuccess(data)) {
                        verified_status = data.getInt("verified_status"); //1已认证，0待审核，-1未认证
                        // The arrow is hidden only when verified; a code outside the four handled
                        // below shows the arrow but leaves the text unchanged.
                        arrow1.setVisibility(verified_status == 1 ? View.INVISIBLE : View.VISIBLE);
                        if (verified_status == 1) {
                            authen_result.setTextColor(ContextCompat.getColor(ActivityopenShopstepOne.this, R.color.text_999));
                            authen_result.setText("已认证");
                        } else if (verified_status == -1) {
                            authen_result.setText("未认证");
                            authen_result.setTextColor(ContextCompat.getColor(ActivityopenShopstepOne.this, R.color.text_red));
                        } else if (verified_status == 2) {
                            authen_result.setText("被拒绝");
                            authen_result.setTextColor(ContextCompat.getColor(ActivityopenShopstepOne.this, R.color.text_red));
                        } else if (verified_status == 0) {
                            authen_result.setText("审核中");
                            authen_result.setTextColor(ContextCompat.getColor(ActivityopenShopstepOne.this, R.color.text_red));
                        }
                    }

                } catch (JSONException e) {
                    // getInt throws when the key is missing or is not a number; the exception is
                    // caught, so the row keeps its earlier text while verified_status may already
                    // hold the new value.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int errno, String errmsg) {
            }
        });
    }

    /**
     * 初始化权限
     */
    private void initPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // request emits a single Boolean, true when CALL_PHONE is granted, including when it was
        // granted before.
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            showCallDialog();
                        } else {
                            ToastUtil.showToastWithImg(ActivityopenShopstepOne.this, "请到设置中开启" + getResources().getString(R.string.app_name) + "的相关权限~", 20);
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

    /**
     * 拨打电话
     */
    void showCallDialog() {
        CommonFragmentDialog callDialog = new CommonFragmentDialog();
        // The message and the dial Uri below carry the same digits, formatted differently.
        callDialog.setMessage("400 000 0000");
        callDialog.setTiele("温馨提示");
        callDialog.setPositive("呼叫", true);
        callDialog.show(getFragmentManager(), "1");
        callDialog.setIDialogClickListener(new IDialogClickListener() {
            @Override
            public void setOnClickListener(String result) {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_one;
    }

    @Override
    public String getTitleCenter() {
        return "入驻商城";
    }
}
