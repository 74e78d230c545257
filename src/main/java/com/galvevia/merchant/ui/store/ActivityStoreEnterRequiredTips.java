/*
 * Shows the store-opening notice, makes the user accept the opening terms before continuing, and
 * then sends them to the application form or to the review-status screen. initData asks
 * "BrandStore/storeAddOwner" for the store state and, when a store already exists in any state,
 * ticks the agreement and relabels the button, so returning merchants skip the tick step. A second
 * request loads the support uid and phone, which the contact dialog later passes to chat or call.
 * The screen registers with EventBus in onCreate and closes itself when a PhysicalStoreBean event
 * arrives.
 */
package com.galvevia.merchant.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.ProductCallDialog;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.PhysicalStoreBean;
import com.galvevia.merchant.entity.Step1Bean;
import com.galvevia.merchant.js.WebViewActivity;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.video.ActivityVideoBiLi;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ActivityStoreEnterRequiredTips extends ThinksnsAbscractActivity implements ProductCallDialog.MyOnClick{

    private ImageView iv_agree,iv_ads;
    private TextView tv_tips,tv_ok;
    /**
     * Agreement tick state; the main button proceeds only while it is true.
     */
    private boolean isCheck=false;
    private ProductCallDialog productCallDialog;
    private Step1Bean step1Bean;
    /**
     * Support contact filled by the service-info request; stays 0 and "" until then.
     */
    private int  service_uid=0;
    private String  service_phone="";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_authen_required_tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request so that a store event can close the screen at any time;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    protected void initData() {
        showDialog(smallDialog);
        OKhttpUtils.getInstance().doPost(ActivityStoreEnterRequiredTips.this, new String[]{"BrandStore", "storeAddOwner"}, null, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);
                BaseResponse<Step1Bean> dataObject = JsonUtil.getInstance().getDataObject(response, Step1Bean.class);
                // A status other than 1, or a null data object, leaves the button text and
                // agreement as laid out.
                if (dataObject.getStatus()==1){
                    step1Bean = dataObject.getData();
                    if (step1Bean!=null){
                        // have_brand_store 1, 0 and 10 all mean an application exists: the button
                        // becomes "View review status" and the agreement is ticked for the user.
                        if (step1Bean.getHave_brand_store()==1){
                            tv_ok.setText("查看审核状态");
                            isCheck=true;
                            iv_agree.setImageResource(isCheck? R.drawable.icon_select_true: R.drawable.icon_select_false);
                        }else if (step1Bean.getHave_brand_store()==0){
                            tv_ok.setText("查看审核状态");
                            isCheck=true;
                            iv_agree.setImageResource(isCheck? R.drawable.icon_select_true: R.drawable.icon_select_false);
                        }else if(step1Bean.getHave_brand_store()==10){
                            tv_ok.setText("查看审核状态");
                            isCheck=true;
                            iv_agree.setImageResource(isCheck? R.drawable.icon_select_true: R.drawable.icon_select_false);
                        }else if(step1Bean.getHave_brand_store()==-1){
                            tv_ok.setText("准备好了");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                hideDialog(smallDialog);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        // Fills the support uid and phone used by the contact dialog. Until this succeeds, the
        // defaults 0 and "" are passed on, as they are after a response without a "data" object.
        OKhttpUtils.getInstance().doPost(ActivityStoreEnterRequiredTips.this, "http://apib.mallapp.example/api/v5.BrandStore/getServiceInfo", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    // optInt and optString give 0 and "" for missing keys, so a partial data
                    // object still leaves usable defaults.
                    service_uid = data.optInt("service_uid");
                    service_phone = data.optString("service_phone");
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {
        productCallDialog = new ProductCallDialog(this, R.style.my_dialog);
        productCallDialog.setMyOnClick(this);
        iv_agree = (ImageView) findViewById(R.id.iv_agree);
        iv_ads = (ImageView) findViewById(R.id.iv_ads);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tick check comes first; without it the user sees the read-and-agree toast
                // instead of moving on.
                if (isCheck) {
                    // Ticked before the store response arrived, so no destination is known yet and
                    // the tap is ignored.
                    if (step1Bean == null) {
                        return;
                    }
                    // Same routing as the store-entry screen: 10 opens status with "0", 0 opens it
                    // with "2" and the remark, -1 opens the new application form. Approved (1)
                    // matches no branch, so the tap does nothing.
                    if (step1Bean.getHave_brand_store() == 0 || step1Bean.getHave_brand_store() == 10) {
                        Intent intent = new Intent(ActivityStoreEnterRequiredTips.this, ActivityStoreEnterStatus.class);
                        intent.putExtra("status", step1Bean.getHave_brand_store() == 10 ? "0" : "2");
                        intent.putExtra("refuse_reason", step1Bean.getBrand_store_verifyremark());
                        startActivity(intent);
                    } else if (step1Bean.getHave_brand_store() == -1) {
                        Intent intent = new Intent(ActivityStoreEnterRequiredTips.this, ActivityStoreEnterApply.class);
                        intent.putExtra("edit_type",  609);//新增的时候发609
                        intent.putExtra("is_business", "1" );
                        startActivity(intent);
                    }
                }else {
                    ToastUtil.showToastWithImg(ActivityStoreEnterRequiredTips.this, "请先阅读并同意开店说明", 20);
                }
            }
        });
        iv_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the store-entry promo video in the video screen, with an empty image URL.
                Intent intent = new Intent(ActivityStoreEnterRequiredTips.this, ActivityVideoBiLi.class);
                intent.putExtra("video_url","http://static.b.mallapp.example/ad/brand_store.mp4");
                intent.putExtra("image_url","");
                startActivity(intent);
            }
        });
        iv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the agreement and redraws the tick icon to match.
                isCheck=!isCheck;
                iv_agree.setImageResource(isCheck? R.drawable.icon_select_true: R.drawable.icon_select_false);
            }
        });
        tv_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the opening-terms page in the web view with the title "Browser".
                Intent intent = new Intent(ActivityStoreEnterRequiredTips.this, WebViewActivity.class);
                intent.putExtra("title", "浏览器");
                intent.putExtra("url","http://b.mallapp.example/h5/rule/detail.html?id=13");
                startActivity(intent);
            }
        });
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, "联系客服");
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
                // The right title button, labelled "Contact support", opens the contact dialog
                // after setting its phone and IM entries with true.
                productCallDialog.setPhoneInVision(true);
                productCallDialog.setImInVision(true);
                productCallDialog.show();
            }
        };
    }

    /**
     * Delivered on the main thread; any PhysicalStoreBean event closes this screen, whatever its
     * content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refershStatus(PhysicalStoreBean physicalStoreBean) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so the bus stops delivering events to a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSx() {
        productCallDialog.dismiss();
        // Opens a private chat with the support uid, which is still 0 if the service-info request
        // has not filled it.
        UnitSociax.chatToIMC2C(this,service_uid);//跳转私信页面
    }

    @Override
    public void onPhone() {
        productCallDialog.dismiss();
        // Hands the support phone to the call helper; it is "" until the service-info request
        // succeeds.
        UnitSociax.toCallPhone(this,service_phone);
    }
}
