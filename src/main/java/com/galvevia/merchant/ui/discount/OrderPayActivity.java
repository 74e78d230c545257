/*
 * Runs the order payment screen: on creation it reads the order reference and entry flags from the
 * launching Intent and, unless from is 712, posts them to the payForm endpoint to fill in the
 * price, the rebate line and the corporate-transfer bank details. Tapping one of three method rows
 * sets payCode and the selection marks. The pay button then opens TransAccountActivity for the
 * transfer option, or submits the order (or the shop bond when from is 712) to obtain a charge
 * string that is handed to Pingpp.createPayment. Pingpp's result comes back through
 * onActivityResult, which either returns result code 700 for a successful bond payment or forwards
 * the result to WaitingPayResultActivity.
 */
package com.galvevia.merchant.ui.discount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pingplusplus.android.Pingpp;
import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.dialog.CommonFragmentDialog;
import com.galvevia.merchant.dialog.IDialogClickListener;
import com.galvevia.merchant.entity.BankCard;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.tencentchatim.utils.MD5Utils;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.AppUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.Utils;

import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付页
 */
public class OrderPayActivity extends BaseActivity {

    /**
     * The view fields are package-private because OrderPayActivity_ViewBinding assigns them
     * directly and sets them back to null on unbind.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ib_arrow)
    ImageView ib_arrow;
    @BindView(R.id.img_pay_ali_choose)
    ImageView img_ali_choose;
    @BindView(R.id.img_pay_wechat_choose)
    ImageView img_wechat_choose;
    @BindView(R.id.img_trans_official_choose)
    ImageView img_trans_official_choose;
    @BindView(R.id.layout_pay_ali)
    LinearLayout layout_pay_ali;
    @BindView(R.id.layout_pay_wechat)
    LinearLayout layout_pay_wechat;
    @BindView(R.id.layout_trans_official)
    LinearLayout layout_trans_official ;
    @BindView(R.id.tv_pay)
    TextView tv_pay;

    @BindView(R.id.tv_pay_price)
    TextView tv_pay_price;
    /**
     * 默认选择支付宝支付
     */
    private String payCode = "alipay";

    /**
     * Request map kept as a field and reused on every pay-button tap; payOrder writes the token
     * pair and pay_way into it, so values from an earlier tap are overwritten rather than cleared.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * Filled only from a successful payForm response whose data contains a transfer_bank object.
     */
    private String orderID;//对公转账使用的订单号
    @BindView(R.id.tv_purchse_rebate_price)
    TextView tv_purchse_rebate_price;
    /**
     * 0 sends combined_sn as the order key to both payForm and paySubmit; any other value sends
     * order_id instead.
     */
    private int idType = 0;

    /**
     * Only one of these two is read from the Intent, chosen by idType.
     */
    private String combined_sn;
    private String orderId;
    @BindView(R.id.llTrans)
    LinearLayout llTrans;
    @BindView(R.id.tvTransOfficialRecPerson)
    TextView tvTransOfficialRecPerson;
    /**
     * Parsed from data.transfer_bank; a non-null card is what makes the transfer row llTrans
     * visible.
     */
    private BankCard bankCard;
    /**
     * Shown as-is only when from is 712; the other entries display the price returned by payForm.
     */
    private String pay_price;
    /**
     * Entry flag from the Intent; the value 712 switches initView, the pay button and
     * onActivityResult to the shop bond flow.
     */
    private int from;
    /**
     * Defaults to -1 when the extra is absent, and is sent as a decimal string in
     * doPayShopAuctionBond.
     */
    private int bond_order_id;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView stores the Intent extras in fields that the click handlers and onActivityResult
        // read later, and starts the payForm request.
        initView();
        initData();
        initListener();
    }

    /**
     * Left empty; this screen updates its views directly from the request callbacks.
     */
    @Override
    protected void updateUI(int actionId) {

    }

    private void initData() {

    }

    private void initView() {
        tv_title.setText("订单支付");
        // Matches the marks to the default payCode "alipay", so the visible choice is what
        // payOrder will send.
        img_ali_choose.setSelected(true);
        img_wechat_choose.setSelected(false);
        img_trans_official_choose.setSelected(false);

        // With no extras, idType and from are both 0, so the payForm branch below runs with a null
        // combined_sn.
        idType = getIntent().getIntExtra("idType", 0);
        pay_price = getIntent().getStringExtra("pay_price");
        bond_order_id = getIntent().getIntExtra("bond_order_id", -1);//门店拍卖保证金订单
        from = getIntent().getIntExtra("from", 0);//从门店拍卖入口 出来的订单
        // For 712 the price comes straight from the pay_price extra and no payForm request is
        // made, so llTrans and the rebate line keep their layout visibility.
        if (from == 712) {
            tv_pay_price.setText("¥" + pay_price);
        } else {
            if (idType == 0) {
                combined_sn = getIntent().getStringExtra("combined_sn");
                // A local map is used here, so the params field used by the pay button does not
                // pick up these keys.
                Map<String, String> params = new HashMap<>();
                params.put("combined_sn", combined_sn);
                getPayForm(params);
            } else {
                orderId = getIntent().getStringExtra("orderId");
                Map<String, String> params = new HashMap<>();
                params.put("order_id", orderId);
                getPayForm(params);
            }
        }

    }

    private void initListener() {
        // The arrow opens the same leave-confirmation dialog as the back key.
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showTripDialog();
            }
        });
        // Each method row sets payCode and selects only its own mark, which keeps the three marks
        // and payCode in step.
        layout_pay_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payCode = "alipay";
                img_ali_choose.setSelected(true);
                img_wechat_choose.setSelected(false);
                img_trans_official_choose.setSelected(false);
                tv_pay.setText("确认支付");

            }
        });
        layout_pay_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payCode = "wx";
                img_wechat_choose.setSelected(true);
                img_ali_choose.setSelected(false);
                img_trans_official_choose.setSelected(false);
                tv_pay.setText("确认支付");
            }
        });
        // Choosing transfer relabels the pay button; tapping either of the other rows restores the
        // confirm label.
        layout_trans_official.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payCode = "official";
                img_ali_choose.setSelected(false);
                img_wechat_choose.setSelected(false);
                img_trans_official_choose.setSelected(true);
                tv_pay.setText("对公转账");
            }
        });
        // Routes on from first, then on payCode: with 712 the current payCode goes to the bond
        // payment even when it is "official"; otherwise "official" opens TransAccountActivity and
        // the other two codes submit the order.
        tv_pay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (from == 712) {//门店拍卖保证金支付
                    doPayShopAuctionBond(payCode);
                } else {
                    if ("official".equals(payCode)) {
                        TransAccountActivity.start(OrderPayActivity.this, orderID);
                    } else {
                        if (idType == 0) {
                            params.put("combined_sn", combined_sn);
                        } else {
                            params.put("order_id", orderId);
                        }
                        payOrder(params);
                    }
                }
            }
        });
    }

    /**
     * 提示对话框
     */
    void showTripDialog() {
        CommonFragmentDialog commonBaseDialog = new CommonFragmentDialog();
        commonBaseDialog.setMessage("请您尽快完成支付，一旦超时\n订单将被取消");
        commonBaseDialog.setTiele("温馨提示");
        commonBaseDialog.setPositive("继续支付", true);
        commonBaseDialog.setNegative("确认离开", true);
        commonBaseDialog.show(getFragmentManager(), "1");
        // The positive listener does nothing, so only the negative choice finishes the activity.
        commonBaseDialog.setIDialogClickListener(new IDialogClickListener() {
            @Override
            public void setOnClickListener(String s) {

            }
        });
        commonBaseDialog.setIDialogCancelClickListener(new IDialogClickListener() {
            @Override
            public void setOnClickListener(String s) {
                finish();
            }
        });
    }

    /**
     * Unlike payOrder, no token pair is sent: the bond id and paycode are serialised to JSON,
     * encrypted with MD5Utils.aesEncrypt and posted as the single parameter_data field to the
     * MallStore/payStoreBond path.
     */
    private void doPayShopAuctionBond(String payCode) {
        toggleLoadDialog("show");
        Map<String, String> params = new HashMap<>();
        // Appending "" turns a bond id of 42 into "42", or into "-1" when the extra was missing.
        params.put("bond_order_id", bond_order_id + "");
        params.put("paycode", payCode);
        String postBody = JsonUtil.getInstance().toJson(params);
        String data = MD5Utils.aesEncrypt(postBody);
        Map<String, String> paramsForRequest = new HashMap<>();
        paramsForRequest.put("parameter_data", data);
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallStore", "payStoreBond"}, paramsForRequest, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");
                if (JsonUtil.getInstance().isSuccess(response)) {
                    // A success response without data leaves the screen unchanged and shows no
                    // message.
                    if (response.has("data")) {
                        try {
                            Pingpp.createPayment(OrderPayActivity.this, response.getString("data"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtil.showToastWithImg(OrderPayActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String throwable) {
                // A network failure only hides the loading dialog; unlike payOrder and getPayForm,
                // no toast is shown.
                toggleLoadDialog("hidden");
            }
        });
    }

    /**
     * Handles only Pingpp's payment request code with RESULT_OK; pay_result is read as a string
     * such as "success", "cancel" or "invalid".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                AppUtils.needLogin(OrderPayActivity.this, new AppUtils.DoClickListener() {
                    @Override
                    public void onClick() {
                        // For the bond flow, success returns result code 700 to the caller; any
                        // other result keeps this screen open with a message so the user can pay
                        // again.
                        if (from == 712) {//门店拍卖保证金
                            if("success".equals(result)){
                                setResult(700);
                                finish();
                            }else {
                                String errMsg = "";
                                if ("cancel".equals(result)) {
                                    errMsg = "您已取消支付";
                                } else if ("invalid".equals(result)) {
                                    errMsg = "您尚未安装微信客户端";
                                } else {
                                    errMsg = "支付失败";
                                }
                                ToastUtil.showToastWithImg(OrderPayActivity.this, errMsg, 30);
                            }
                        } else {


                            // For order payments every outcome, including cancel, is passed
                            // unchanged to WaitingPayResultActivity and this screen closes.
                            Intent intent = new Intent(OrderPayActivity.this, WaitingPayResultActivity.class);
                            intent.putExtra("pay_result", result);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
        }
    }


    /**
     * 支付
     */
    private void payOrder(Map<String, String> params) {
        // Adds the session token pair and the current payCode to the caller's map, posts it to
        // paySubmit and, on success, hands the data string to Pingpp.createPayment.
        toggleLoadDialog("show");
        params.put("oauth_token", MyApplication.getInstance().getToken());
        params.put("oauth_token_secret", MyApplication.getInstance().getSecret());
        params.put("pay_way", payCode);
        // The logged copy drops both token fields, so the secret is not written by Log.d.
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("oauth_token");
        logParams.remove("oauth_token_secret");
        Log.d("TAG", "params.TOSTRING = " + logParams.toString());
        OKhttpUtils.getInstance().doPost(this, "https://shop-api.example/api/v5.MarketOrder/paySubmit", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");
                if (JsonUtil.getInstance().isSuccess(response)) {
                    Pingpp.createPayment(OrderPayActivity.this, JsonUtil.getInstance().getStrFromResponse(response, "data"));
                } else {
                    ToastUtil.showToastWithImg(OrderPayActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String throwable) {
                toggleLoadDialog("hidden");
                ToastUtil.showToastWithImg(OrderPayActivity.this, "网络错误", 30);
            }
        });
    }

    /**
     * 获取支付信息
     */
    private void getPayForm(Map<String, String> params) {
        toggleLoadDialog("show");
        params.put("oauth_token", MyApplication.getInstance().getToken());
        params.put("oauth_token_secret", MyApplication.getInstance().getSecret());
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("oauth_token");
        logParams.remove("oauth_token_secret");
        Log.d("TAG", "params.TOSTRING = " + logParams.toString());
        OKhttpUtils.getInstance().doPost(this, "https://shop-api.example/api/v5.MarketOrder/payForm", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");
                Log.d("TAG", "response.TOSTRING = " + response.toString());
                try {
                    // Only status 1 counts as success; any other status shows msg when the
                    // response has one.
                    if (response.has("status") && response.getInt("status") == 1) {
                        // Nothing is updated unless data contains price_format; transfer_bank then
                        // decides whether the transfer row is shown.
                        if (response.has("data") && response.getJSONObject("data").has("price_format")) {
                            bankCard = JsonUtil.getInstance().getDataObjectByName(response.getJSONObject("data"), "transfer_bank", BankCard.class);
                            if (bankCard != null) {
                                llTrans.setVisibility(View.VISIBLE);
                                tvTransOfficialRecPerson.setText(bankCard.getBank_card_name());
                                // order_id is read only when a bank card is present; this is the
                                // id that TransAccountActivity receives later.
                                orderID = response.getJSONObject("data").getString("order_id");
                            } else {
                                llTrans.setVisibility(View.GONE);
                            }

                            tv_pay_price.setText("¥" + Utils.toPrice(response.getJSONObject("data").getString("price_format")));
                            if (response.getJSONObject("data").has("purchse_rebate_price_format")) {
                                String purchse_rebate_price_format = response.getJSONObject("data").optString("purchse_rebate_price_format");
                                // An empty value or exactly "0" hides the rebate line, while for
                                // example "12.50" shows it; without the key the line keeps its
                                // layout visibility.
                                if (!NullUtil.isStringEmpty(purchse_rebate_price_format) && !"0".equals(purchse_rebate_price_format)) {
                                    tv_purchse_rebate_price.setVisibility(View.VISIBLE);
                                    tv_purchse_rebate_price.setText("交易完成后返" + purchse_rebate_price_format + "采购金");
                                } else {
                                    tv_purchse_rebate_price.setVisibility(View.GONE);
                                }
                            }
                        }

                    } else {
                        if (response.has("msg")) {
                            ToastUtil.showToastWithImg(OrderPayActivity.this, response.getString("msg"), 30);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToastWithImg(OrderPayActivity.this, "获取失败", 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String throwable) {
                toggleLoadDialog("hidden");
                ToastUtil.showToastWithImg(OrderPayActivity.this, "网络错误", 30);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; leaving goes through the dialog's negative
        // button.
        showTripDialog();
    }

}
