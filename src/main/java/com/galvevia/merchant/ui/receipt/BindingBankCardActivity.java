/*
 * Binds a bank card for wallet withdrawals. The screen loads the supported banks into a
 * three-column grid and lets the user pick a bank from that grid or from SelectBankActivity. It
 * sends an SMS code to the entered phone and posts all fields to Purse/bind_card. Both ways of
 * picking a bank end in onMyChooseOnClick, which sets selectBank; checkInput requires that field
 * and bindCard reads it. A successful bind broadcasts update_wallet, returns RESULT_OK to the
 * caller and closes the screen.
 */
package com.galvevia.merchant.ui.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.BankCardAdapter;
import com.galvevia.merchant.entity.Bank;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.CountDownTimerUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定银行卡（钱包提现用）：持卡人、身份证、开户银行、卡号、预留手机号和短信验证码，提交到 Purse/bind_card。
 */
public class BindingBankCardActivity extends BaseActivity implements BankCardAdapter.MyChooseOnClick {

    /**
     * Request code for SelectBankActivity; onActivityResult accepts a result only when it carries
     * this code together with RESULT_BANK.
     */
    private static final int SELECT_BANK = 101;
    /** Result code SelectBankActivity answers with. */
    private static final int RESULT_BANK = 2;

    /**
     * ButterKnife injects the views below from these ids; initView and initListener use them, so
     * they must be bound before onCreate reaches those calls.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ib_arrow)
    ImageView ib_arrow;
    @BindView(R.id.tv_note1)
    TextView tv_note1;
    @BindView(R.id.tv_note2)
    TextView tv_note2;
    @BindView(R.id.tv_note3)
    TextView tv_note3;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_user_id_card)
    EditText et_user_id_card;
    @BindView(R.id.tv_bank_name)
    TextView tv_bank_name;
    @BindView(R.id.et_bank_card_number)
    EditText et_bank_card_number;
    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.btn_bind_card)
    Button btn_bind_card;
    @BindView(R.id.btn_getCode)
    Button btn_getCode;
    @BindView(R.id.layout_select_bank)
    LinearLayout layout_select_bank;
    @BindView(R.id.rv_bank_card_imgs)
    RecyclerView rv_bank_card_imgs;

    /**
     * Null until a bank is picked; checkInput refuses to submit while it is null, which keeps
     * bindCard from dereferencing it.
     */
    private Bank selectBank;
    private CountDownTimerUtils countDownTimerUtils;
    private BankCardAdapter bankCardAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_binding_bank_card;
    }

    /**
     * Each request of this screen is handled inside its own response handler, so no message codes
     * are handled here.
     */
    @Override
    protected void updateUI(int msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it creates bankCardAdapter and countDownTimerUtils,
        // which the bank list response and the SMS response use.
        initView();
        initListener();
        getBankList();
    }

    private void initView() {
        tv_title.setText("绑定银行卡");
        tv_note1.setText("1. 请绑定持卡人本人的银行卡");
        tv_note2.setText("2. 预留手机号须与开户时银行登记的手机号一致");
        tv_note3.setText("3. 仅支持以下银行的储蓄卡");
        // Countdown on the code button over 60000 ms in 1000 ms steps, which is 60 ticks; it
        // starts only once sms_send succeeds.
        countDownTimerUtils = new CountDownTimerUtils(btn_getCode, 60000, 1000, R.color.blue);
        // Supported banks; tapping one selects it like the bank list screen does.
        rv_bank_card_imgs.setLayoutManager(new GridLayoutManager(this, 3));
        // Starts empty, and getBankList fills it with setNewData once the list arrives. Taps reach
        // onMyChooseOnClick through setMyChooseOnClick. With three columns, 7 banks fill rows of
        // 3, 3 and 1.
        bankCardAdapter = new BankCardAdapter(R.layout.item_bank_card);
        bankCardAdapter.setMyChooseOnClick(this);
        rv_bank_card_imgs.setAdapter(bankCardAdapter);
    }

    private void initListener() {
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        layout_select_bank.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The chosen bank comes back in onActivityResult as a serializable "bank" extra.
                startActivityForResult(new Intent(BindingBankCardActivity.this, SelectBankActivity.class), SELECT_BANK);
            }
        });
        btn_getCode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                sendCode();
            }
        });
        btn_bind_card.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Only a form with every field filled reaches bindCard; checkInput shows its own
                // toast for the first missing field.
                if (checkInput()) {
                    bindCard();
                }
            }
        });
    }

    /**
     * Loads the supported banks with an empty parameter map. If the request fails or the response
     * is not a success, the grid stays empty, and a bank can still be chosen through
     * SelectBankActivity.
     */
    private void getBankList() {
        OKhttpUtils.getInstance().doPost(this, new String[]{"Purse", "bank_list"}, new HashMap<String, String>(), new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (JsonUtil.getInstance().isSuccess(response)) {
                    BaseResponse<List<Bank>> listResponse = JsonUtil.getInstance().getDataArray(response, Bank.class);
                    if (listResponse != null && listResponse.getData() != null) {
                        bankCardAdapter.setNewData(listResponse.getData());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
            }
        });
    }

    /**
     * Checks the phone locally before asking Purse/sms_send for a code. The trimmed text must be
     * 11 characters long and start with "1", so a 10-character entry gets a toast and sends no
     * request.
     */
    private void sendCode() {
        String phone = et_mobile.getText().toString().trim();
        if (!(phone.startsWith("1") && phone.length() == 11)) {
            ToastUtil.showToastWithImg(this, "请输入正确的手机号", 20);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        OKhttpUtils.getInstance().doPost(this, new String[]{"Purse", "sms_send"}, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (JsonUtil.getInstance().isSuccess(response)) {
                    // The countdown is started only here, after the server accepts the request, so
                    // a refused or failed send does not start it.
                    countDownTimerUtils.start();
                    ToastUtil.showToastWithImg(BindingBankCardActivity.this, "验证码发送成功", 10);
                } else {
                    ToastUtil.showToastWithImg(BindingBankCardActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 20);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                ToastUtil.showToastWithImg(BindingBankCardActivity.this, "网络错误", 30);
            }
        });
    }

    /**
     * Checks the fields in screen order and stops at the first empty one, so each tap shows one
     * toast. The phone is only checked for being non-empty here; sendCode is where its format is
     * checked.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            ToastUtil.showToastWithImg(this, "请输入持卡人姓名", 20);
            return false;
        }
        if (TextUtils.isEmpty(et_user_id_card.getText().toString().trim())) {
            ToastUtil.showToastWithImg(this, "请输入身份证号", 20);
            return false;
        }
        // This check is what guarantees that selectBank is non-null inside bindCard.
        if (selectBank == null) {
            ToastUtil.showToastWithImg(this, "请选择开户银行", 20);
            return false;
        }
        if (TextUtils.isEmpty(et_bank_card_number.getText().toString().trim())) {
            ToastUtil.showToastWithImg(this, "请输入银行卡号", 20);
            return false;
        }
        if (TextUtils.isEmpty(et_mobile.getText().toString().trim())) {
            ToastUtil.showToastWithImg(this, "请输入手机号", 20);
            return false;
        }
        if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            ToastUtil.showToastWithImg(this, "请输入验证码", 20);
            return false;
        }
        return true;
    }

    /**
     * Shows the load dialog and sends the trimmed fields under the keys Purse/bind_card expects,
     * with the bank given by name. It hides the dialog on both the success and the failure path.
     */
    private void bindCard() {
        toggleLoadDialog("show");
        Map<String, String> map = new HashMap<>();
        map.put("card_reg_name", et_name.getText().toString().trim());
        map.put("card_reg_ID", et_user_id_card.getText().toString().trim());
        map.put("bank_name", selectBank.getBank_name());
        map.put("card_number", et_bank_card_number.getText().toString().trim());
        map.put("card_reg_mobile", et_mobile.getText().toString().trim());
        map.put("code", et_code.getText().toString().trim());
        OKhttpUtils.getInstance().doPost(this, new String[]{"Purse", "bind_card"}, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");
                if (JsonUtil.getInstance().isSuccess(response)) {
                    ToastUtil.showToastWithImg(BindingBankCardActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, "绑定成功"), 10);
                    // The wallet shows the bound card; it reloads on this broadcast as after an unbind.
                    sendBroadcast(new Intent("update_wallet"));
                    // Tells the screen that opened this one, if it asked for a result, that a card
                    // is now bound.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showToastWithImg(BindingBankCardActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, "绑定失败"), 20);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                toggleLoadDialog("hidden");
                ToastUtil.showToastWithImg(BindingBankCardActivity.this, "网络错误", 30);
            }
        });
    }

    /**
     * Shared by grid taps and by onActivityResult. It stores the bank for checkInput and bindCard
     * and shows the bank's name; a later pick replaces an earlier one.
     */
    @Override
    public void onMyChooseOnClick(Bank bank) {
        selectBank = bank;
        tv_bank_name.setText(bank.getBank_name());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, or a missing intent, leaves the earlier choice in place.
        if (requestCode == SELECT_BANK && resultCode == RESULT_BANK && data != null) {
            Bank bank = (Bank) data.getSerializableExtra("bank");
            if (bank != null) {
                onMyChooseOnClick(bank);
            }
        }
    }
}
