package com.galvevia.merchant.ui.basic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.StartInfo;
import com.galvevia.merchant.fragment.FragmentMallNew;
import com.galvevia.merchant.fragment.MallFragment;
import com.galvevia.merchant.fragment.MyFragment;
import com.galvevia.merchant.fragment.ReceiptFragment;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.tencentchatim.TUIKit;
import com.galvevia.merchant.tencentchatim.base.IUIKitCallBack;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.LogUtil;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.ToolUtil;

import org.json.JSONObject;

/**
 * 主页：收款(门店)、采购、商城、我的 四个标签页。
 * The extra "to" picks the tab to open (1 收款, 2 采购, 3 商城, 4 我的); PurchaseGoldActivity sends 2.
 */
public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    public static final int TAB_RECEIPT = 1;
    public static final int TAB_PURCHASE = 2;
    public static final int TAB_MALL = 3;
    public static final int TAB_MY = 4;
    /** Request code of the IM conversation list, started by MallFragment and MyFragment. */
    public static final int REQUEST_IM_MESSAGE = 199;

    private LinearLayout layout_tab_receipt, layout_tab_purchase, layout_tab_mall, layout_tab_my;
    private TextView tv_tab_receipt, tv_tab_purchase, tv_tab_mall, tv_tab_my;

    private ReceiptFragment receiptFragment;
    private FragmentMallNew fragmentMallNew;
    private MallFragment mallFragment;
    private MyFragment myFragment;
    private Fragment currentFragment;
    private int currentTab;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void updateUI(int msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        showTab(getIntent().getIntExtra("to", TAB_RECEIPT));
        getIMSign();
        if (MyApplication.getInstance().getUserAuth() == null) {
            getUserAuth();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("to")) {
            showTab(intent.getIntExtra("to", TAB_RECEIPT));
        }
    }

    private void initView() {
        layout_tab_receipt = findViewById(R.id.layout_tab_receipt);
        layout_tab_purchase = findViewById(R.id.layout_tab_purchase);
        layout_tab_mall = findViewById(R.id.layout_tab_mall);
        layout_tab_my = findViewById(R.id.layout_tab_my);
        tv_tab_receipt = findViewById(R.id.tv_tab_receipt);
        tv_tab_purchase = findViewById(R.id.tv_tab_purchase);
        tv_tab_mall = findViewById(R.id.tv_tab_mall);
        tv_tab_my = findViewById(R.id.tv_tab_my);
    }

    private void initListener() {
        View.OnClickListener tabClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.layout_tab_receipt:
                        showTab(TAB_RECEIPT);
                        break;
                    case R.id.layout_tab_purchase:
                        showTab(TAB_PURCHASE);
                        break;
                    case R.id.layout_tab_mall:
                        showTab(TAB_MALL);
                        break;
                    case R.id.layout_tab_my:
                        showTab(TAB_MY);
                        break;
                }
            }
        };
        layout_tab_receipt.setOnClickListener(tabClick);
        layout_tab_purchase.setOnClickListener(tabClick);
        layout_tab_mall.setOnClickListener(tabClick);
        layout_tab_my.setOnClickListener(tabClick);
    }

    /**
     * Each tab's fragment is added once and then shown or hidden, so the fragments reload their
     * data in onHiddenChanged when they come back.
     */
    private void showTab(int tab) {
        if (tab < TAB_RECEIPT || tab > TAB_MY) {
            tab = TAB_RECEIPT;
        }
        if (tab == currentTab) {
            return;
        }
        Fragment target;
        switch (tab) {
            case TAB_PURCHASE:
                if (fragmentMallNew == null) fragmentMallNew = new FragmentMallNew();
                target = fragmentMallNew;
                break;
            case TAB_MALL:
                if (mallFragment == null) mallFragment = new MallFragment();
                target = mallFragment;
                break;
            case TAB_MY:
                if (myFragment == null) myFragment = new MyFragment();
                target = myFragment;
                break;
            default:
                if (receiptFragment == null) receiptFragment = new ReceiptFragment();
                target = receiptFragment;
                break;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(R.id.fl_content, target);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = target;
        currentTab = tab;
        updateTabBar();
    }

    private void updateTabBar() {
        TextView[] tabs = {tv_tab_receipt, tv_tab_purchase, tv_tab_mall, tv_tab_my};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i + 1 == currentTab ? R.color.colorMain : R.color.text_666));
        }
    }

    /**
     * Fetches the IM signature of the logged-in user from the server and logs into IM with it; the
     * IM user id is the app uid.
     */
    public void getIMSign() {
        final String userId = "" + MyApplication.getInstance().getUid();
        Map<String, String> params = new HashMap<>();
        OKhttpUtils.getInstance().doPost(this, new String[]{"Live", "getTouristGenSig"}, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (!JsonUtil.getInstance().isSuccess(response)) {
                    LogUtil.e(TAG, "getTouristGenSig: " + JsonUtil.getInstance().getMsgFromResponse(response, ""));
                    return;
                }
                String userSig = JsonUtil.getInstance().getStrFromResponse(response, "data");
                TUIKit.login(userId, userSig, new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        LogUtil.i(TAG, "IM login success: " + userId);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshIMUnread();
                            }
                        });
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        LogUtil.e(TAG, "IM login failed: " + module + " " + errCode + " " + errMsg);
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                LogUtil.e(TAG, "getTouristGenSig failed: " + errorMsg);
            }
        });
    }

    /**
     * The user's identity and permission keys (getStartInfo's user_auth) that UnitSociax.userHasAccess
     * reads: WelcomeActivity loads them at the start, and a login from the login screen comes here
     * without passing there (a logout forgets them, AppUtils.appLoginOut).
     */
    private void getUserAuth() {
        Map<String, String> params = new HashMap<>();
        params.put("v", ToolUtil.getVersionName(this));
        OKhttpUtils.getInstance().doPost(this, "https://api.shop.example/api/v5.Setting/getStartInfo", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (JsonUtil.getInstance().isSuccess(response)) {
                    StartInfo startInfo = (StartInfo) JsonUtil.getInstance().getDataObjectByName(response, "data", StartInfo.class);
                    MyApplication.getInstance().setUserAuth(startInfo.getUser_auth());
                    if (myFragment != null) {
                        myFragment.showJobView();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                LogUtil.e(TAG, "getStartInfo failed: " + errorMsg);
            }
        });
    }

    /**
     * Sums the unread messages of all conversations and shows the count on the mall and "me" tabs.
     */
    private void refreshIMUnread() {
        int unread = 0;
        List<TIMConversation> conversations = TIMManagerExt.getInstance().getConversationList();
        if (conversations != null) {
            for (TIMConversation conversation : conversations) {
                unread += new TIMConversationExt(conversation).getUnreadMessageNum();
            }
        }
        if (mallFragment != null && mallFragment.getView() != null) {
            mallFragment.updateIMUnread(unread);
        }
        if (myFragment != null && myFragment.getView() != null) {
            myFragment.updateIMUnread(unread);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshIMUnread();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IM_MESSAGE) {
            // Messages read in the conversation list change the badge counts.
            refreshIMUnread();
        }
    }
}
