/*
 * Shows a fixed withdrawal-success message under a back-button title reading 我的钱包;
 * ActivityWithdrawCash opens it after a successful withdrawal.
 */
package com.galvevia.merchant.ui.wallet;

import android.os.Bundle;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

public class ActivityWithdrawCashSuccess extends ThinksnsAbscractActivity {
    private TextView tv_success_tips;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_success_tips= (TextView) findViewById(R.id.tv_success_tips);
        // The text comes only from the withdraw_success_tips string resource; nothing is read from
        // the launching Intent.
        tv_success_tips.setText(getString(R.string.withdraw_success_tips));
    }

    @Override
    protected CustomTitle setCustomTitle() {
        CustomTitle customTitle = new LeftAndRightTitle(R.drawable.img_back, this);
        return customTitle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_success;
    }

    @Override
    public String getTitleCenter() {
        return "我的钱包";
    }
}
