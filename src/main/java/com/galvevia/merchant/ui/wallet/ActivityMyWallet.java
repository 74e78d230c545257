/*
 * Wallet home screen: fetches the Purse/index summary into WalletData and uses it to fill the
 * balance, the bank card row and the pay password row. The fields haveCard, havePassword,
 * walletData and wx_nickname are set only by that response. The click handlers read them to choose
 * and configure the next screen. The summary is reloaded on three triggers: onCreate, an
 * "update_wallet" broadcast sent by ActivityMyBankCard after unbinding, and an OK result from the
 * bank card screen. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.galvevia.merchant.ui.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.WalletData;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.receipt.BindingBankCardActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

import org.json.JSONObject;

public class ActivityMyWallet extends ThinksnsAbscractActivity implements View.OnClickListener {

    private TextView tv_cash_balance;
    private RelativeLayout rl_bind_card, rl_set_pay_password, rl_withdraw_cash;
    private ImageView iv_bank_logo;
    private TextView tv_card_name,tv_card_bound,tv_set_payword;
    private BroadcastReceiver walletReceiver;
    /**
     * False until the summary arrives, so an early tap on the password row opens that screen in
     * set mode.
     */
    private boolean havePassword;   //是否设置过密码
    /**
     * Decides whether the card row opens the card list or the bind screen; it is false before the
     * first response.
     */
    private boolean haveCard;   //是否绑定银行卡
    /**
     * Null until the first successful response; the withdraw row does nothing while it is null.
     */
    private WalletData walletData;
    /**
     * Passed to the withdraw screen together with the card info.
     */
    private String wx_nickname; //微信绑定信息
    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, "余额明细");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public String getTitleCenter() {
        return "我的钱包";
    }

    @Override
    public View.OnClickListener getRightListener() {
        // The right title button opens the balance detail list.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityMyWallet.this,ActivityBalanceList.class);
                startActivity(intent);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_cash_balance = (TextView) findViewById(R.id.tv_cash_balance);
        rl_bind_card = (RelativeLayout) findViewById(R.id.rl_bind_card);
        rl_set_pay_password = (RelativeLayout) findViewById(R.id.rl_set_pay_password);
        rl_withdraw_cash = (RelativeLayout) findViewById(R.id.rl_withdraw_cash);

        iv_bank_logo = (ImageView) findViewById(R.id.iv_bank_logo);
        tv_card_name = (TextView) findViewById(R.id.tv_card_name);
        tv_card_bound= (TextView) findViewById(R.id.tv_card_bound);
        tv_set_payword = (TextView) findViewById(R.id.tv_set_payword);

        rl_bind_card.setOnClickListener(this);
        rl_set_pay_password.setOnClickListener(this);
        rl_withdraw_cash.setOnClickListener(this);

        initReceiver();
        initData();
    }

    /**
     * Registers a receiver that reloads the summary on every "update_wallet" broadcast, which
     * keeps this screen current while other wallet screens are on top.
     */
    private void initReceiver(){
        walletReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("update_wallet")) {
                    initData();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_wallet");
        registerReceiver(walletReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initReceiver; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(walletReceiver);
    }

    /**
     * Loads the summary with no parameters. A null parse result leaves every view and field
     * unchanged, and so does a network failure.
     */
    private void initData() {
        OKhttpUtils.getInstance().doGet(this, new String[]{"Purse", "index"}, null, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject response) {
                walletData = (WalletData) JsonUtil.getInstance().parseJsonFromResponse(response,"data",WalletData.class);
                if (walletData != null) {
                    // A card counts as bound only when bank_info exists and its card_id is
                    // non-zero; a bank_info object with card_id 0 is treated as no card.
                    if (walletData.getBank_info() != null && walletData.getBank_info().getCard_id() != 0) {
                        haveCard = true;
                        iv_bank_logo.setVisibility(View.VISIBLE);
                        String card_number = walletData.getBank_info().getCard_number();
                        // The label is the bank name plus the last four characters of the number.
                        // For example, a 16-digit number ending in 1234 gives substring(12,16), so
                        // the label ends in 尾号1234. With an empty number the label is left
                        // unchanged.
                        if(!NullUtil.isStringEmpty(card_number))
                            tv_card_name.setText(walletData.getBank_info().getBank_name() + "(尾号" + card_number.substring(card_number.length()-4,card_number.length()) +")");

                        tv_card_bound.setVisibility(View.VISIBLE);
                    } else {
                        haveCard = false;
                        iv_bank_logo.setVisibility(View.GONE);
                        tv_card_name.setText("绑定银行卡");

                        tv_card_bound.setVisibility(View.GONE);
                    }
                    // Also drives the row label: it offers to change the password when one exists
                    // and to set one otherwise.
                    havePassword = walletData.isPay_password();
                    tv_set_payword.setText(havePassword?"修改支付密码":"设置支付密码");
                    // The balance is turned into a string and passed through ToolUtil.stringFormat
                    // for display.
                    tv_cash_balance.setText(ToolUtil.stringFormat(walletData.getBalance()+""));
                    wx_nickname = walletData.getWx_nickname();
                }
            }
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_bind_card:
                if (haveCard) {
                    // Request code 666 is matched in onActivityResult to reload the summary when
                    // the card screen returns RESULT_OK.
                    startActivityForResult(new Intent(ActivityMyWallet.this, ActivityMyBankCard.class),666);
                } else
                    startActivity(new Intent(ActivityMyWallet.this, BindingBankCardActivity.class));
                break;
            case R.id.rl_set_pay_password: {
                Intent intent = new Intent(ActivityMyWallet.this, ActivitySetPayPassword.class);
                // Tells ActivitySetPayPassword whether to show the old password field and to use
                // the edit endpoint rather than the set endpoint.
                intent.putExtra("havePassword", havePassword);
                startActivity(intent);
                break;
            }
            case R.id.rl_withdraw_cash:
                if (walletData != null) {
                    Intent intent = new Intent(ActivityMyWallet.this, ActivityWithdrawCash.class);
                    // Card info is passed even when no card is bound; haveCard tells the withdraw
                    // screen which case applies.
                    intent.putExtra("card_info", walletData.getBank_info());
                    intent.putExtra("haveCard",haveCard);
                    intent.putExtra("balance",walletData.getBalance());
                    intent.putExtra("wx_nickname",wx_nickname);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; any other result, including a cancel,
        // does not reload.
        if(resultCode == RESULT_OK && requestCode == 666){
            initData();
        }
    }
}
