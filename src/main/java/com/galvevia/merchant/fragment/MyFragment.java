/*
 * Shows the merchant's personal page: name, avatar, notice and order badges, app version, and
 * entry points to settings, notices, orders, addresses and related screens. Data come from
 * getMine, which posts with the stored token and fills the bound views in its success callback.
 * onResume and onHiddenChanged both rerun it, so the page reloads whenever it becomes visible.
 * showJobView hides the shopkeeper-only sections for other identities. The logout callbacks hide
 * the loading dialog and then either post a failure toast or call sendMessage; updateUI,
 * overridden here, clears the login state and opens the login screen.
 */
package com.galvevia.merchant.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.Mine;
import com.galvevia.merchant.entity.UserAuthBean;
import com.galvevia.merchant.js.WebViewActivity;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.tencentchatim.main.MessageIMActivity;
import com.galvevia.merchant.ui.basic.MainActivity;
import com.galvevia.merchant.ui.discount.ComeOrderActivity;
import com.galvevia.merchant.ui.discount.PurchaseOrderActivity;
import com.galvevia.merchant.ui.login.LoginActivity;
import com.galvevia.merchant.ui.login.presenter.IGetCancelCallback;
import com.galvevia.merchant.ui.mall.shop.ActivityShopHome;
import com.galvevia.merchant.ui.my.AboutUsActivity;
import com.galvevia.merchant.ui.my.MallNoticeActivity;
import com.galvevia.merchant.ui.my.PurchaseGoldActivity;
import com.galvevia.merchant.ui.my.PurchaseNoticeActivity;
import com.galvevia.merchant.ui.my.ReceiptAddressManageActivity;
import com.galvevia.merchant.ui.my.ReceiptNoticeActivity;
import com.galvevia.merchant.ui.my.SettingActivity;
import com.galvevia.merchant.ui.my.StaffManageActivity;
import com.galvevia.merchant.util.AppUtils;
import com.galvevia.merchant.util.GlideLoadUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.MessageNumberHintView;

import java.util.HashMap;

import me.nereo.multi_image_selector.util.ToolUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragmentV4 implements IGetCancelCallback {

    @BindView(R.id.tv_username)
    TextView tv_username;

    @BindView(R.id.layout_message_notify)
    RelativeLayout layout_message_notify;

    @BindView(R.id.layout_receipt_notify)
    RelativeLayout layout_receipt_notify;

    @BindView(R.id.tv_circle_receipt)
    TextView tv_circle_receipt;

    @BindView(R.id.tv_circle_mall)
    TextView tv_circle_mall;

    @BindView(R.id.tv_msgnum_come_order_num)
    MessageNumberHintView tv_msgnum_come_order_num;

    @BindView(R.id.tv_purchase_order_num)
    MessageNumberHintView tv_purchase_order_num;

    @BindView(R.id.tv_circle_purchase)
    TextView tv_circle_purchase;

    @BindView(R.id.layout_mall_notify)
    RelativeLayout layout_mall_notify;

    @BindView(R.id.layout_purchase_notify)
    RelativeLayout layout_purchase_notify;

    @BindView(R.id.layout_come_order)
    RelativeLayout layout_come_order;

    @BindView(R.id.layout_shipping_address)
    RelativeLayout layout_shipping_address;

    @BindView(R.id.layout_service_agree)
    LinearLayout layout_service_agree;

    @BindView(R.id.layout_about_us)
    LinearLayout layout_about_us;

    @BindView(R.id.layout_leilei_text)
    LinearLayout layout_leilei_text;

    @BindView(R.id.img_avatar)
    ImageView img_avatar;

    @BindView(R.id.tv_circle_msg)
    TextView tv_circle_msg;

    @BindView(R.id.img_setting)
    ImageView img_setting;

    @BindView(R.id.ll_staff_management)
    LinearLayout ll_staff_management;

    @BindView(R.id.ll_notice)
    LinearLayout ll_notice;

    @BindView(R.id.ll_purchase)
    LinearLayout ll_purchase;

    @BindView(R.id.layout_purchase_order)
    RelativeLayout layout_purchase_order;

    @BindView(R.id.layout_purchase_gold)
    RelativeLayout layout_purchase_gold;

    @BindView(R.id.tv_versionCode)
    TextView tv_versionCode;

    /**
     * The three sections are shown only when a stored auth exists and its identity equals
     * "shopkeeper" exactly; equals is case-sensitive. A null auth or any other identity hides all
     * three with GONE, so they take no space. Each view is null-checked, so a call while the views
     * are unbound does nothing instead of throwing.
     */
    public void showJobView(){
        UserAuthBean auth = MyApplication.getInstance().getUserAuth();

        //判断是否为商家身份
        if (ll_staff_management != null)
            ll_staff_management.setVisibility(auth!=null && "shopkeeper".equals(auth.getIdentity()) ? View.VISIBLE : View.GONE);

        if (ll_notice != null)
            ll_notice.setVisibility(auth!=null && "shopkeeper".equals(auth.getIdentity()) ? View.VISIBLE : View.GONE);

        if (ll_purchase != null)
            ll_purchase.setVisibility(auth!=null && "shopkeeper".equals(auth.getIdentity()) ? View.VISIBLE : View.GONE);
    }

    /**
     * This runs from both onResume and onHiddenChanged, so the profile request is sent again each
     * time the page is shown. tv_versionCode is used without a null check, so this must run only
     * while the views are bound.
     */
    @Override
    protected void initData() {
        getMine();
        tv_versionCode.setText("V" + ToolUtil.getVersionName(getmContext()));
    }

    @Override
    protected void initListener() {
        // Most entries go through NoDoubleClickListener and do their work in onNoDoubleClick. The
        // IM entry further down instead uses a plain View.OnClickListener.
        img_setting.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                intent_without_data(SettingActivity.class, false);
            }
        });
        ll_staff_management.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                intent_without_data(StaffManageActivity.class, false);
            }
        });
        layout_receipt_notify.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                intent_without_data(ReceiptNoticeActivity.class, false);
            }
        });
        layout_mall_notify.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                intent_without_data(MallNoticeActivity.class, false);
            }
        });
        layout_purchase_notify.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                intent_without_data(PurchaseNoticeActivity.class, false);
            }
        });
        layout_come_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                intent_without_data(ComeOrderActivity.class,false);
            }
        });
        layout_purchase_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                intent_without_data(PurchaseOrderActivity.class,false);
            }
        });
        layout_shipping_address.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                intent_without_data(ReceiptAddressManageActivity.class,false);
            }
        });
        layout_service_agree.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the service rules page in the in-app web view, passing its address under
                // the "url" extra.
                Intent intent = new Intent(getmContext(), WebViewActivity.class);
                intent.putExtra("url", "http://b.shop.example/h5/rule/index.html");
                startActivity(intent);
            }
        });
        layout_about_us.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                intent_without_data(AboutUsActivity.class, false);
            }
        });

        // 打开编号为3的店铺主页
        layout_leilei_text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The store id is put as an int extra under "market_store_id", so the receiving
                // screen must read it as an int.
                Intent intent = new Intent(getActivity(), ActivityShopHome.class);
                intent.putExtra("market_store_id", 3);
                startActivity(intent);
            }
        });

        //IM消息
        layout_message_notify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // If the IM SDK has no logged-in user, the host is asked to sign in again. The
                // cast throws ClassCastException if this fragment sits in any activity other than
                // MainActivity. The IM screen is then opened at once, without waiting for that
                // sign-in.
                if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                    ((MainActivity) getActivity()).getIMSign();
                }

                Intent intent = new Intent(getmContext(), MessageIMActivity.class);
                // This is started from the activity, not the fragment, so the result for request
                // code 199 goes to the activity's onActivityResult and is not delivered to this
                // fragment.
                getmActivity().startActivityForResult(intent, 199);
            }

        });

        // 商家拿货
        layout_purchase_gold.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                intent_without_data(PurchaseGoldActivity.class, false);
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void onGetCancelIng() {

    }

    /**
     * On logout failure the error text is not shown; the user sees only a fixed failure toast.
     */
    @Override
    public void onGetCancelError(String error) {
        toggleLoadDialog("hidden");
        // The error callback may arrive on a worker thread, so the toast is posted to the main
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToastWithImg(getmContext(), "退出失败", 30);
            }
        });
    }

    /**
     * code * 0 is 0 for every int, so sendMessage receives 0 here whatever code the logout call
     * returned.
     */
    @Override
    public void onGetCancelSuccess(final int code) {
        toggleLoadDialog("hidden");
        sendMessage(code * 0);
    }

    /**
     * Completes logout by clearing login state through AppUtils.appLoginOut, showing a success
     * toast and opening LoginActivity. The code argument is not used.
     */
    @Override
    protected void updateUI(final int code) {
        AppUtils.appLoginOut(getmContext(), true);

        ToastUtil.showToastWithImg(getmContext(), "退出成功", 10);
        intent_without_data(LoginActivity.class, true);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my;
    }

    /**
     * Without a stored token the request is skipped and the views stay as they were. Otherwise an
     * empty parameter map is posted, and both callbacks hide the loading dialog. Only a response
     * with status 1 updates the views. Any other or missing status leaves them unchanged, and a
     * JSONException is only printed.
     */
    private void getMine() {
        if (MyApplication.getInstance().getToken().isEmpty()) {
            return;
        }
        OKhttpUtils.getInstance().doPost(getmContext(), "https://apib.shop.example/api/v5.user/mine", new HashMap<String, Object>(), new JsonResponseHandler() {
            @Override
            public void onSuccess(int tagName, JSONObject response) {
                toggleLoadDialog("hidden");
                Log.d("TAG", "response.TOSTRING = " + response.toString());
                try {
                    if (response.has("status") && response.getInt("status") == 1) {
                        BaseResponse<Mine> res = JsonUtil.getInstance().getDataObject(response, Mine.class);

                        // User fields are applied only when a user is present. The avatar is
                        // loaded only for a non-empty address, so an empty one keeps whatever
                        // image the view already shows.
                        if(res.getData().getUser() != null) {
                            tv_username.setText(res.getData().getUser().getUsername());
                            setIMuser(res.getData().getUser());
                            if(!res.getData().getUser().getAvatar().isEmpty()) {
                                GlideLoadUtils.getInstance().glideLoadCircle(getActivity(),res.getData().getUser().getAvatar(),img_avatar,R.mipmap.icon_default_avatar);
                            }
                        }
                        // Each count above 0 shows its dot, and 0 or below hides it. For example,
                        // store 2 and mall 0 show the receipt dot and hide the mall dot. When
                        // notification is absent, all three dots keep their previous state.
                        if(res.getData().getNotification() != null) {
                            if(res.getData().getNotification().getStore() > 0) {
                                tv_circle_receipt.setVisibility(View.VISIBLE);
                            }else {
                                tv_circle_receipt.setVisibility(View.GONE);
                            }
                            if(res.getData().getNotification().getMall() > 0) {
                                tv_circle_mall.setVisibility(View.VISIBLE);
                            }else {
                                tv_circle_mall.setVisibility(View.GONE);
                            }
                            //拿货通知
                            if(res.getData().getNotification().getMarket() > 0) {
                                tv_circle_purchase.setVisibility(View.VISIBLE);
                            }else {
                                tv_circle_purchase.setVisibility(View.GONE);
                            }
                        }
                        //拿货订单提醒数
                        if(res.getData().getMarket_order_remind() != null) {
                                // The badge shows the sum of the two reminder counts: count_10 of
                                // 2 plus count_30 of 3 shows "5", and a sum of 0 hides it. No cap
                                // is applied here, unlike updateIMUnread.
                                if(res.getData().getMarket_order_remind().getCount_10() + res.getData().getMarket_order_remind().getCount_30() > 0) {
                                    tv_purchase_order_num.setVisibility(View.VISIBLE);
                                    tv_purchase_order_num.setText("" + (res.getData().getMarket_order_remind().getCount_10() + res.getData().getMarket_order_remind().getCount_30()));
                                } else {
                                    tv_purchase_order_num.setVisibility(View.GONE);
                                }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int tagName, String response) {
                toggleLoadDialog("hidden");
            }
        });
    }

    /**
     * Sets the IM nickname to the merchant's username through the IM SDK. The result is only
     * logged, so on failure the old nickname stays and the user is not told.
     */
    public void setIMuser(Mine.MineUser user) {
        HashMap<String, Object> profileHashMap = new HashMap();
        profileHashMap.put("Tag_Profile_IM_Nick", user.getUsername());
        TIMFriendshipManager.getInstance().modifySelfProfile(profileHashMap, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
                Log.e("IM", "modifySelfProfile failed: " + code + " desc" + desc);
            }

            @Override
            public void onSuccess() {
                Log.e("IM", "modifySelfProfile success");
            }
        });
    }

    /**
     * A fragment switched with hide and show gets no onResume when shown again, so the data are
     * reloaded here on becoming visible. Hiding does nothing further.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(MallFragment.class.getSimpleName(), "onHiddenChanged = " + hidden);
        if (!hidden) {
            initData();
        }
    }

    /**
     * Counts above 0 show the dot, and the text is capped: 5 shows "5", 150 shows "99+". The text
     * is set even when the dot is hidden, so a count of 0 leaves "0" in a hidden view.
     */
    public void updateIMUnread(int unreadNum) {
        if (unreadNum > 0) {
            tv_circle_msg.setVisibility(View.VISIBLE);
        } else {
            tv_circle_msg.setVisibility(View.GONE);
        }
        String num = "" + unreadNum;
        if (unreadNum > 99) {
            num = "99+";
        }
        tv_circle_msg.setText(num);
    }

    /**
     * Reloads profile data and reapplies the identity-based visibility every time the fragment
     * resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();

        showJobView();
    }

    private void loginOut(){
    }
}
