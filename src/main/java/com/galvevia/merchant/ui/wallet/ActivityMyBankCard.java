/*
 * Shows the merchant's bound bank cards in a pull-to-refresh list and lets the merchant unbind the
 * card. initData fetches Purse/my_card and fills AdapterBankCard. The value of mPage decides
 * whether the list is cleared first. Unbinding starts from the right title button: a confirmation
 * dialog leads to InputPasswordWindow, and its completion callback calls untyingBankCard. A
 * successful unbind reloads the list from page 1 and sends the "update_wallet" broadcast that
 * ActivityMyWallet listens for, so the wallet screen refreshes too.
 */
package com.galvevia.merchant.ui.wallet;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterBankCard;
import com.galvevia.merchant.entity.ModelBankCard;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.EmptyLayout;
import com.galvevia.merchant.view.InputPasswordWindow;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

/**
 * 我的银行卡
 */

public class ActivityMyBankCard extends ThinksnsAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{

    private PullToRefreshListView pull_refresh_list;
    private EmptyLayout error_layout;
    /**
     * Page number sent to the server. It starts at 0, goes up by one after each non-empty load,
     * and is reset to 1 before any reload that must replace the list.
     */
    private int mPage;
    private AdapterBankCard adapterBankCard;
    /**
     * Collects the pay password. Its completion listener, set in onCreate, is what actually sends
     * the unbind request.
     */
    private InputPasswordWindow passwordWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        pull_refresh_list.setOnRefreshListener(this);
        // Only pull-down is enabled, so onPullDownToRefresh is the only refresh path the list
        // triggers.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.getRefreshableView().setDivider(null);
        error_layout = (EmptyLayout) findViewById(R.id.error_layout);
        adapterBankCard = new AdapterBankCard(this);
        pull_refresh_list.setAdapter(adapterBankCard);

        // Created once and reused for every unbind attempt; both the confirm step and the failure
        // reporting in untyingBankCard use this instance.
        passwordWindow = new InputPasswordWindow(this);
        passwordWindow.setOnPassCompletedListener(new InputPasswordWindow.OnPassCompletedListener() {
            @Override
            public void onPassCompleted(String password) {
                untyingBankCard(password);
            }
        });
        // The first load runs with mPage still 0.
        initData();
    }

    /**
     * Requests one page of cards and updates the list, the empty view and the right title from the
     * result. Trace: the first call sends page "0" and, if cards come back, appends them and moves
     * mPage to 1. A pull-down then sends page "1", clears, refills and moves mPage to 2.
     */
    private void initData(){
        Map<String,String> params = new HashMap<>();
        params.put("page",mPage+"");
        OKhttpUtils.getInstance().doGet(this, new String[]{"Purse", "my_card"}, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject response) {
                // Stops the refresh spinner before any parsing, so it ends even when data is
                // missing or parsing throws.
                pull_refresh_list.onRefreshComplete();
                if (response.has("data") && !response.isNull("data")) {
                    try {
                        JSONObject data = response.getJSONObject("data");
                        List<ModelBankCard> bankCardList = JsonUtil.getInstance().getDataArrayByName(data, "bank_info", ModelBankCard.class);
                        if (!NullUtil.isListEmpty(bankCardList)) {
                            ((TextView) getRightView()).setText("解绑");
                            // Error type 4 is the state used when cards are present; type 3 below
                            // is used for an empty or missing result.
                            error_layout.setErrorType(4);
                            // The adapter is cleared only when mPage is 1. On the first load mPage
                            // is 0, so nothing is cleared; a pull-down or a reload after unbinding
                            // sets mPage to 1 first.
                            if (mPage == 1)
                                adapterBankCard.clear();
                            adapterBankCard.addData(bankCardList);
                            mPage++;
                        } else {
                            ((TextView) getRightView()).setText("");
                            // With no card the right button label is blanked, so no unbind text is
                            // shown.
                            error_layout.setErrorType(3);
                        }
                    } catch (Exception e) {
                        // A parse error leaves the list and the title as they were.
                        e.printStackTrace();
                    }
                } else {
                    ((TextView) getRightView()).setText("");
                    error_layout.setErrorType(3);
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                // A network failure only ends the spinner; the list keeps its current rows.
                pull_refresh_list.onRefreshComplete();
            }
        });
    }

    /**
     * Posts the password from InputPasswordWindow to Purse/unBindCard. On a success response it
     * resets mPage to 1 before reloading, so the old card rows are cleared rather than appended
     * to. A rejected response is handed back to the password window to report. A network failure
     * does nothing.
     */
    public void untyingBankCard(String password){
        Map<String, String> params = new HashMap<>();
        params.put("input_password", password);
        OKhttpUtils.getInstance().doPost(this, new String[]{"Purse", "unBindCard"}, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject response) {
                if (JsonUtil.getInstance().isSuccess(response)) {
                    mPage = 1;
                    initData();
                    // ActivityMyWallet registers for this action and reloads its summary, so its
                    // bank card row reflects the unbind.
                    sendBroadcast(new Intent("update_wallet"));
                    ToastUtil.showToastWithImg(ActivityMyBankCard.this, "解绑银行卡成功", 10);
                } else {
                    passwordWindow.afterPayFailure(ActivityMyBankCard.this, getCustomTitle().getCenter(), response, "解绑银行卡失败", "");
                }
            }
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    protected CustomTitle setCustomTitle() {
        // The right title starts with the unbind label; initData blanks or restores it depending
        // on whether cards come back.
        return new LeftAndRightTitle(this, R.drawable.img_back, "解绑");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    public String getTitleCenter() {
        return "我的银行卡";
    }

    @Override
    public View.OnClickListener getRightListener() {
        // Confirm hands control to passwordWindow.checkHavePassword, passing the base activity's
        // smallDialog. The unbind request itself is sent only from the window's completion
        // listener set in onCreate. Cancel just dismisses the dialog.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UnitSociax.createTwoBtnDialog(ActivityMyBankCard.this, "解绑后，提现至银行卡功能\n将不可用", 16, "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        passwordWindow.checkHavePassword(ActivityMyBankCard.this, getCustomTitle().getCenter(), smallDialog, "");
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
            }
        };
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Set to 1 so initData clears the adapter before adding the reloaded cards.
        mPage = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
