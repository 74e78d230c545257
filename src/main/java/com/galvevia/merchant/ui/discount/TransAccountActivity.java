/*
 * Shows the bank account a buyer pays into for one order, lets the user copy its fields, and
 * records that the transfer was made. initData posts the "order_id" extra to transferPay and fills
 * the views, the seller id and phone, and possibly the button mode. The confirm button depends on
 * clickType. With 0, a dialog leads to confirmPay; its success switches clickType to 1. With 1,
 * ProductCallDialog opens, and its callbacks onSx and onPhone use the uid and phone loaded
 * earlier. The view fields are assigned by TransAccountActivity_ViewBinding and must be bound
 * before initView uses them.
 */
package com.galvevia.merchant.ui.discount;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.dialog.ProductCallDialog;
import com.galvevia.merchant.entity.BankCard;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.UnitSociax;

import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.util.ToolUtil;

import org.json.JSONObject;

/**
 * 转账页面
 */
public class TransAccountActivity extends BaseActivity implements ProductCallDialog.MyOnClick {

    /**
     * Package-private so the binding class in this package can assign them.
     */
    ImageView ib_arrow;
    TextView tv_title;
    TextView tvTransTypeHelp;
    TextView tvPayMoney;
    TextView tvHelp;
    TextView tvRecName;
    TextView tvRecNameCopy;
    TextView tvBankNum;
    TextView tvBankNumCopy;
    TextView tvBankName;
    TextView tvBankLoc;
    TextView tvSubBankName;
    TextView tvSubBankCopy;
    TextView tvConfirmPay;
    /**
     * Order id from the intent; initData and confirmPay both send it.
     */
    private String order_id;
    private String payPrice;
    private String combinedSn;
    private String orderId;
    private BankCard bankCard;
    /**
     * Mode of tvConfirmPay. 0 asks for confirmation and posts doTransferPay. 1 opens the contact
     * dialog. It moves to 1 either from the loaded data or after confirmPay succeeds.
     */
    private int clickType = 0;
    private ProductCallDialog productCallDialog;
    /**
     * Seller chat id and phone, filled by initData from the card's market store; they keep these
     * defaults until that response is parsed.
     */
    private int uid = 0;
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order_id = getIntent().getStringExtra("order_id");
        initView();
        initListener();
        initData();

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_trans_account;
    }

    @Override
    protected void updateUI(int cast) {

    }



    private void initView() {

        // One dialog instance is created here and reused for every show; this activity receives
        // its clicks.
        productCallDialog = new ProductCallDialog(this, R.style.my_dialog);
        productCallDialog.setMyOnClick(this);

        tv_title.setText("对公转账");

        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(TransAccountActivity.this);
        builder.setMessage("使用银行转账功能，资金将直接支付于卖家，请确认好信息，谨慎交易。如发生异议，平台不承担任何损失。", 16);
        builder.setTitle("温馨提示", 18);
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            // The positive button's handler is empty, so pressing it runs no code of this class.
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create();

    }

    private void initListener() {

        ib_arrow.setOnClickListener(new View.OnClickListener() {
            //返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvConfirmPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 0 nothing is posted until the user accepts the dialog; cancelling only
                // dismisses it.
                if (clickType == 0) {
                    PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(TransAccountActivity.this);
                    builder.setMessage("点击确认已转账后，商家将收到确认已转账通知，并核实是否转账成功。", 16);
                    builder.setTitle("温馨提示", 18);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            confirmPay();
                        }
                    });

                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });
                    builder.create();
                } else {
                    //拨打电话窗口
                    productCallDialog.setPhoneInVision(true);
                    productCallDialog.setImInVision(true);
                    productCallDialog.show();
                }

            }
        });

        tvRecNameCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each copy button copies the trimmed text currently shown, so it copies whatever
                // initData last put in the matching view.
                ToolUtil.copy(tvRecName.getText().toString().trim(), TransAccountActivity.this, "已复制收款人");
            }
        });

        tvBankNumCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolUtil.copy(tvBankNum.getText().toString().trim(), TransAccountActivity.this, "已复制银行卡号");
            }
        });

        tvSubBankCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolUtil.copy(tvSubBankName.getText().toString().trim(), TransAccountActivity.this, "已复制支行名称");
            }
        });

        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransAccountActivity.this, TransAccountWayActivity.class);
                startActivity(intent);
            }
        });

    }

    private void initData() {

        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        Log.d("TAG", "params.TOSTRING = " + params.toString());
        OKhttpUtils.getInstance().doPost(TransAccountActivity.this, "https://apib.merchantapp.example/api/v5.MarketOrder/transferPay", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // The loading dialog is hidden before the business check, so it goes away even
                // when the server reports an error.
                toggleLoadDialog("hidden");
                if (JsonUtil.getInstance().isSuccess(response)) {
                    JSONObject data = response.optJSONObject("data");
                    // bankCard is used below without a null check, so the response must contain
                    // transfer_bank.
                    bankCard = (BankCard)JsonUtil.getInstance().getDataObjectByName(data,"transfer_bank",BankCard.class);
                    String time = bankCard.getExpired_time();
                    String content = "请在" + time + " 内通过 网上银行（网银）或 银行柜台 或 手机银行 向如下卖家专属收款账号进行转账。";
                    SpannableString spannableString = new SpannableString(content);
                    // The red span covers the first occurrence of the time text. Because content
                    // starts with two characters, a time of "48小时" starts at index 2 and the span
                    // runs from 2 to 6.
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorRed))
                            , content.indexOf(time)
                            , content.indexOf(time) + time.length()
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 8 is the character length of "网上银行（网银）", counting the full-width brackets.
                    // The two spans after it use 4 for their four-character phrases.
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorTagYellow))
                            , content.indexOf("网上银行（网银）")
                            , content.indexOf("网上银行（网银）") + 8
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorTagYellow))
                            , content.indexOf("银行柜台")
                            , content.indexOf("银行柜台") + 4
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorTagYellow))
                            , content.indexOf("手机银行")
                            , content.indexOf("手机银行") + 4
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTransTypeHelp.setText(spannableString);
                    // The amount comes from the top-level data object, not from transfer_bank.
                    tvPayMoney.setText(data.optString("price_format"));
                    tvRecName.setText(bankCard.getBank_card_name());
                    tvBankName.setText(bankCard.getBank_name());
                    tvBankNum.setText(bankCard.getBank_card_number());
                    tvBankLoc.setText(bankCard.getAddress_txt());
                    tvSubBankName.setText(bankCard.getOpen_bank_name());
                    // The chat id and phone come from the card's nested market store object, so
                    // that object must be present.
                    uid = bankCard.getMarket_store().getSeller_uid();
                    phone = bankCard.getMarket_store().getService_phone();
                    // When is_transfer_remind is 1, the screen opens in contact-seller mode, the
                    // same state confirmPay reaches on success.
                    if (bankCard.getIs_transfer_remind() == 1) {
                        tvConfirmPay.setText("联系卖家");
                        clickType = 1;
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });

    }

    /**
     * Posts doTransferPay for the same order. On a successful response it relabels the button and
     * sets clickType to 1, so later taps open the contact dialog instead of confirming again.
     */
    private void confirmPay() {

        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        Log.d("TAG", "params.TOSTRING = " + params.toString());
        OKhttpUtils.getInstance().doPost(TransAccountActivity.this, "https://apib.merchantapp.example/api/v5.MarketOrder/doTransferPay", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");
                if (JsonUtil.getInstance().isSuccess(response)) {
                    tvConfirmPay.setText("联系卖家");
                    clickType = 1;
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {

            }
        });

    }



    /**
     * Builds the launch intent with the order id under the "order_id" key that onCreate reads.
     */
    public static void start(Context context,String order_id){
        Intent intent = new Intent(context,TransAccountActivity.class);
        intent.putExtra("order_id",order_id);
        context.startActivity(intent);
    }


    @Override
    public void onSx() {
        // The dialog is dismissed before the chat screen opens, using the uid from initData.
        productCallDialog.dismiss();
        UnitSociax.chatToIMC2C(TransAccountActivity.this, uid);
    }

    @Override
    public void onPhone() {
        // The dialog is dismissed before calling the seller phone from initData, which is "" if
        // that data never loaded.
        productCallDialog.dismiss();
        UnitSociax.toCallPhone(TransAccountActivity.this,phone);
    }
}
