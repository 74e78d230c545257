/*
 * Lets the user withdraw wallet balance to a bound bank card. onCreate finds the views, then calls
 * initIntent, which reads the balance, the card flag and the card from the launching Intent. It
 * then wires the withdraw button so that a valid amount sets withdraw_type and asks
 * InputPasswordWindow for the payment password. When the password is entered, the completion
 * listener posts the amount, password and card_id to the Purse/extract endpoint. On success it
 * broadcasts update_wallet, closes this screen and opens the success screen; a rejected response
 * goes back to the password window. initIntent must run before any click, because it sets card_id
 * and enables the button only when a card exists.
 */
package com.galvevia.merchant.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.ModelBankCard;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.receipt.BindingBankCardActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.PriceUtils;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.InputPasswordWindow;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

import org.json.JSONObject;

/**
 * 余额提现
 */
public class ActivityWithdrawCash extends ThinksnsAbscractActivity {
    private EditText et_withdraw_money;
    private TextView tv_balance;
    private TextView tv_withdraw_tobank_tips;
    private Button btn_bank_withdraw;
    /**
     * Upper bound used by checkAmount; it comes from the "balance" extra and is 0 when that extra
     * is absent, so every amount of 1 or more is then rejected.
     */
    private double available_balance;//可提现的金额
    /**
     * Stored in withdraw_type on a valid click; the password listener sends the request only when
     * withdraw_type equals this value.
     */
    public static final int BANK_CARD_WITHDRAW = 2;//银行卡提现
    /**
     * Sent as the card_id parameter; stays 0 unless the card_info extra carries a non-zero id.
     */
    private int card_id;//提现到银行卡的卡id
    private boolean haveCard = false;//是否有银行卡
    private InputPasswordWindow passwordWindow;
    /**
     * Written by the button handler before the password prompt opens and read later by the
     * password listener; it is 0 until the first valid click.
     */
    private int withdraw_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        et_withdraw_money = (EditText) findViewById(R.id.et_withdraw_money);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_withdraw_tobank_tips = (TextView) findViewById(R.id.tv_withdraw_tobank_tips);
        btn_bank_withdraw = (Button) findViewById(R.id.btn_bank_withdraw);
        PriceUtils.setPricePoint(et_withdraw_money);
        // Runs after the findViewById calls because it writes the balance and tip text and enables
        // or disables the button.
        initIntent();
        passwordWindow = new InputPasswordWindow(this);
        btn_bank_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAmount(et_withdraw_money.getText().toString().trim())){
                    withdraw_type = BANK_CARD_WITHDRAW;
                    // The entered password does not come back from this call; it arrives later
                    // through the listener registered below.
                    passwordWindow.checkHavePassword(ActivityWithdrawCash.this,getCustomTitle().getCenter(),smallDialog,getString(R.string.tips_password_withdraw));
                }
            }
        });
        passwordWindow.setOnPassCompletedListener(new InputPasswordWindow.OnPassCompletedListener() {
            @Override
            public void onPassCompleted(final String pass) {
                if (withdraw_type==BANK_CARD_WITHDRAW){
                    // The same smallDialog is hidden in both onSuccess and onFailure.
                    showDialog(smallDialog);
                    Map<String, String> params = new HashMap<>();
                    params.put("amount",et_withdraw_money.getText().toString().trim());
                    params.put("pay_password",pass);
                    // The int is turned into text, e.g. 12 becomes "12"; "0" is sent when no card
                    // id was read.
                    params.put("card_id",card_id+"");
                    OKhttpUtils.getInstance().doPost(ActivityWithdrawCash.this, new String[]{"Purse", "extract"}, params, new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int code, JSONObject response) {
                            hideDialog(smallDialog);
                            if (JsonUtil.getInstance().isSuccess(response)) {
                                ToastUtil.showToastWithImg(ActivityWithdrawCash.this, JsonUtil.getInstance().getMsgFromResponse(response,""), 10);
                                // Notifies any receiver registered for the update_wallet action
                                // that the balance changed.
                                sendBroadcast(new Intent("update_wallet"));
                                // startActivity still works on a finishing activity, so the
                                // success screen opens while this one leaves the back stack; Back
                                // from the success screen does not return here.
                                finish();
                                startActivity(new Intent(ActivityWithdrawCash.this,ActivityWithdrawCashSuccess.class));
                            } else {
                                // A response the server marks as failed goes to the password
                                // window together with the failure text and the prompt text.
                                passwordWindow.afterPayFailure(ActivityWithdrawCash.this,getCustomTitle().getCenter(),response,"提现失败",getString(R.string.tips_password_withdraw));
                            }

                        }

                        @Override
                        public void onFailure(int code, String error) {
                            // A transport-level failure only shows a fixed toast and hides the
                            // dialog; the password window is not called.
                            ToastUtil.showToastWithImg(ActivityWithdrawCash.this,"提现失败", 30);
                            hideDialog(smallDialog);
                        }
                    });
                }

            }
        });
    }

    /**
     * Shows the balance and turns the withdraw button on with the blue background only when the
     * haveCard extra is true.
     */
    private void initIntent() {
        Intent mIntent = getIntent();
        haveCard = mIntent.getBooleanExtra("haveCard", false);
        available_balance = mIntent.getDoubleExtra("balance", 0);
        ModelBankCard bankCard = (ModelBankCard) getIntent().getSerializableExtra("card_info");

        //可用余额
        tv_balance.setText("¥"+ToolUtil.stringFormat(available_balance+""));
        //提现状态
        btn_bank_withdraw.setBackgroundResource(haveCard ? R.drawable.bg_gradient_round_blue : R.drawable.shape_round_gray);
        btn_bank_withdraw.setEnabled(haveCard);

        if (haveCard) {
            // A card id of 0 counts as no card: card_id stays 0 and the tip keeps its layout text.
            if (bankCard != null && bankCard.getCard_id() != 0) {
                card_id = bankCard.getCard_id();
                String card_number = bankCard.getCard_number();
                if (!NullUtil.isStringEmpty(card_number)) {
                    // Shows the last four digits; for card_number "1234567890", substring(6, 10)
                    // gives "7890", so the text reads bank name plus " 尾号7890".
                    tv_withdraw_tobank_tips.setText(getResources().getString(R.string.withdraw_to_bank_tips, bankCard.getBank_name() + " 尾号" + card_number.substring(card_number.length() - 4, card_number.length())));
                }
            }
        } else {
            // Without a card the tip shows HTML-formatted text, and tapping it opens
            // BindingBankCardActivity while the button stays disabled.
            tv_withdraw_tobank_tips.setText(Html.fromHtml(getResources().getString(R.string.tips_no_bind_card)));
            tv_withdraw_tobank_tips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ActivityWithdrawCash.this, BindingBankCardActivity.class));
                }
            });
        }
    }

    /**
     * Checks in order: empty, below 1, above available_balance; each failure shows a single-button
     * dialog and returns false. With a balance of 50.0, "0.5" fails the second check, "60" fails
     * the third, and "50" passes because equal is allowed.
     */
    private boolean checkAmount(String amount) {
        if (NullUtil.isStringEmpty(amount)) {
            UnitSociax.createSingleBtnDialog(this, "请输入提现金额", "确定");
            return false;
        }

        if (Double.parseDouble(amount)<1){
            UnitSociax.createSingleBtnDialog(this, "提现金额不能小于1", "确定");
            return false;
        }

        if (Double.parseDouble(amount) > available_balance) {
            UnitSociax.createSingleBtnDialog(this, "不可大于可提现金额", "确定");
            return false;
        }
        return true;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        // Title with a back icon on the left; the center text comes from getTitleCenter.
        CustomTitle customTitle = new LeftAndRightTitle(R.drawable.img_back, this);
        return customTitle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_cash;
    }

    @Override
    public String getTitleCenter() {
        return "余额提现";
    }
}
