/*
 * Shows the merchant's signing state: the current collection channel, whether the wx and ali
 * channels are signed, and the bound settlement card. GetContractManagePresenter is created in
 * onCreate and queried again in every onResume. Its callbacks store the result or the error in
 * fields, hide the load dialog and send a message, and updateUI draws the screen from those
 * fields. Tapping an unsigned channel opens its signing screen.
 */
package com.galvevia.merchant.ui.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.ContractManagement;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.ui.receipt.presenter.GetContractManagePresenter;
import com.galvevia.merchant.ui.receipt.presenter.IGetContractManagementCallback;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;

import me.nereo.multi_image_selector.util.NullUtil;

/**
 * 签约管理：微信、支付宝收款签约状态与结算银行卡（v5:code/sign）。
 * The presenter answers on an OkHttp thread, so results go through sendMessage to updateUI.
 */
public class ContractManagementActivity extends BaseActivity implements IGetContractManagementCallback {

    /**
     * Message codes passed through sendMessage to updateUI.
     */
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_ERROR = 1;
    /** Status value of a signed channel. */
    private static final int SIGNED = 1;

    private ImageView ib_arrow;
    private TextView tv_title;
    private TextView tv_used_channel;
    private LinearLayout layout_wechat;
    private TextView tv_wx_status;
    private LinearLayout layout_alipay;
    private TextView tv_ali_status;
    private TextView tv_bank_status;
    private TextView tv_bank_card;

    private GetContractManagePresenter presenter;
    /**
     * Latest status from the presenter; it stays null until the first success, and taps on the
     * channel rows do nothing while it is null.
     */
    private ContractManagement contractManagement;
    /**
     * Last error text; updateUI shows a default message instead while this is empty.
     */
    private String errorMsg = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_contract_management;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up by hand here, before initListener and the presenter use them.
        ib_arrow = findViewById(R.id.ib_arrow);
        tv_title = findViewById(R.id.tv_title);
        tv_used_channel = findViewById(R.id.tv_used_channel);
        layout_wechat = findViewById(R.id.layout_wechat);
        tv_wx_status = findViewById(R.id.tv_wx_status);
        layout_alipay = findViewById(R.id.layout_alipay);
        tv_ali_status = findViewById(R.id.tv_ali_status);
        tv_bank_status = findViewById(R.id.tv_bank_status);
        tv_bank_card = findViewById(R.id.tv_bank_card);
        tv_title.setText("签约管理");
        initListener();
        presenter = new GetContractManagePresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on return, since signing happens in another screen or app.
        presenter.onPost();
    }

    private void initListener() {
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        layout_wechat.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // With no data yet, or a channel already signed, the tap is ignored.
                if (contractManagement == null || contractManagement.getWx_status() == SIGNED) {
                    return;
                }
                // The wx row needs a signing URL from the response, which it passes on as the
                // "url" extra; the ali row opens its screen without a URL.
                if (NullUtil.isStringEmpty(contractManagement.getWx_auth_url())) {
                    ToastUtil.showToastWithImg(ContractManagementActivity.this, "暂未获取到签约地址", 20);
                    return;
                }
                Intent intent = new Intent(ContractManagementActivity.this, WeChatSigningActivity.class);
                intent.putExtra("url", contractManagement.getWx_auth_url());
                startActivity(intent);
            }
        });
        layout_alipay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (contractManagement != null && contractManagement.getAli_status() != SIGNED) {
                    intent_without_data(AlipaySigningActivity.class, false);
                }
            }
        });
    }

    @Override
    protected void updateUI(int msg) {
        // An error shows a toast and leaves the previous content on screen.
        if (msg == MSG_ERROR) {
            ToastUtil.showToastWithImg(this, NullUtil.isStringEmpty(errorMsg) ? "获取失败" : errorMsg, 30);
            return;
        }
        if (contractManagement == null) {
            return;
        }
        tv_used_channel.setText("当前收款通道：" + (NullUtil.isStringEmpty(contractManagement.getUsed_channel_name()) ? "无" : contractManagement.getUsed_channel_name()));
        tv_wx_status.setText(contractManagement.getWx_status() == SIGNED ? "已签约" : "去签约");
        tv_ali_status.setText(contractManagement.getAli_status() == SIGNED ? "已签约" : "去签约");
        // The card line is shown only when the status is signed and a card object is present;
        // otherwise it is hidden. The tail keeps the last four characters, so "6222021234567890"
        // shows "7890", and a number of four or fewer characters is shown whole.
        if (contractManagement.getBank_card_status() == SIGNED && contractManagement.getBank_card() != null) {
            tv_bank_status.setText("已绑定");
            String number = contractManagement.getBank_card().getCard_number();
            String tail = number != null && number.length() > 4 ? number.substring(number.length() - 4) : number;
            tv_bank_card.setText(contractManagement.getBank_card().getBank_name() + "（尾号" + tail + "）");
            tv_bank_card.setVisibility(View.VISIBLE);
        } else {
            tv_bank_status.setText("未绑定");
            tv_bank_card.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetContractManagementIng() {
        toggleLoadDialog("show");
    }

    @Override
    public void onGetContractManagementSuccess(ContractManagement contractManagement) {
        // Stored before sendMessage so that updateUI reads this result.
        this.contractManagement = contractManagement;
        toggleLoadDialog("hidden");
        sendMessage(MSG_SUCCESS);
    }

    @Override
    public void onGetContractManagementError(String error) {
        // Same order as on success: the error is stored before updateUI runs.
        errorMsg = error;
        toggleLoadDialog("hidden");
        sendMessage(MSG_ERROR);
    }
}
