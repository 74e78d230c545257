/*
 * Shows the shop's bond balance and lets the merchant top it up. initData posts
 * MallStore/storeBond and writes the returned bond_amount into tv_bond_balance. The charge button
 * opens an amount dialog whose confirm callback posts MallStore/submitStoreBond, then starts
 * OrderPayActivity for result with request code 712. When that screen returns result 700,
 * onActivityResult calls initData again so the balance refreshes. The dialog's EditText reaches
 * et_price through a callback, and the confirm handler reads it from there.
 */
package com.galvevia.merchant.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.PopupWindowDialog1;
import com.galvevia.merchant.js.WebViewActivity;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.ui.discount.OrderPayActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.util.ToolUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityShopBondBalance extends ThinksnsAbscractActivity {

    protected TextView tv_bond_balance;
    protected TextView tv_tip3;
    protected Button btn_charge_bond;
    /**
     * Filled only by the dialog's OnEditTextListener; the confirm handler reads the amount from
     * it.
     */
    private EditText et_price;
    /**
     * Kept as a field so the anonymous confirm listener can dismiss the dialog it belongs to;
     * replaced by a new dialog on every button press.
     */
    private PopupWindowDialog1 pup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData's response handler writes into
        // tv_bond_balance, which initView looks up.
        initView();
        initData();
    }

    private void initView() {
        tv_bond_balance = (TextView) findViewById(R.id.tv_bond_balance);
        tv_tip3 = (TextView) findViewById(R.id.tv_tip3);
        btn_charge_bond = (Button) findViewById(R.id.btn_charge_bond);
        
        String tips_mall_bond3 = getResources().getString(R.string.tips_mall_bond3);
        // The clickable, recoloured span starts where the rule-link phrase begins and ends at
        // length - 1. For example, in a 40-character tip whose phrase starts at index 28, the span
        // is 28 to 39.
        int indexOf = tips_mall_bond3.indexOf("点此查看类目保证金细则");
        int indexOf_end = tips_mall_bond3.length() - 1;
        ToolUtil.setTextDifferentColorClick(tv_tip3, indexOf, indexOf_end, getResources().getColor(R.color.colorMain), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bond rules page inside WebViewActivity, passing it the page address
                // and a title as extras.
                Intent intent = new Intent(ActivityShopBondBalance.this, WebViewActivity.class);
                intent.putExtra("url", "https://rules.example/index.php?app=wap&mod=RuleCenter&act=detail&id=94");
                intent.putExtra("title", "云杉商城店铺保证金细则说明");
                startActivity(intent);
            }
        });
        
        btn_charge_bond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开键盘
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current state rather than forcing it open,
                // so a keyboard that is already showing gets hidden.
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                String title = "";
                String tvShow = "充值金额" + "（元）";
                String positiveText = "去充值";
                String negativeText = "取消";
                String hint = "请输入充值金额";
                // Built fresh on each click with an empty title and number-only input, so nothing
                // typed earlier carries over.
                pup = new PopupWindowDialog1(ActivityShopBondBalance.this, title, tvShow, positiveText, negativeText, hint, InputType.TYPE_CLASS_NUMBER);

                // The dialog hands over its EditText through this callback; that is the only way
                // et_price gets set.
                pup.setOnEditTextListener(new PopupWindowDialog1.OnEditTextListener() {
                    @Override
                    public void setEditText(EditText et) {
                        et_price = et;
                    }
                });

                pup.setListenerSociax(new PopupWindowDialog1.ListenerSociax() {
                    @Override
                    public void onTaskSuccess() {
                        pup.dimiss();
                        // The trimmed text is sent exactly as typed, with no parsing here. It is
                        // final so onSuccess can forward the same string as pay_price.
                        final String price = et_price.getText().toString().trim();
                        /*保存保证金订单，然后支付*/
                        Map<String, String> map = new HashMap<>();
                        map.put("amount", price); //充值金额
                        // Marks the payment as coming from the merchant side rather than a buyer.
                        map.put("from", "business");//支付来源为商家端
                        OKhttpUtils.getInstance().doPost(ActivityShopBondBalance.this, new String[]{"MallStore", "submitStoreBond"}, map, new JsonResponseHandler() {
                            @Override
                            public void onSuccess(int code, JSONObject obj) {
                                // Hidden before the response is checked, so the loading dialog
                                // closes on both server success and server failure.
                                hideDialog(smallDialog);
                                if (JsonUtil.getInstance().isSuccess(obj)) {
                                    try {
                                        JSONObject data = obj.getJSONObject("data");
                                        Intent intent = new Intent(ActivityShopBondBalance.this, OrderPayActivity.class);
                                        intent.putExtra("pay_price", price);
                                        intent.putExtra("from", 712);
                                        // optInt gives 0 when bond_order_id is absent. A missing
                                        // data object throws in getJSONObject, which is caught and
                                        // logged, and no payment screen opens.
                                        intent.putExtra("bond_order_id", data.optInt("bond_order_id"));
                                        startActivityForResult(intent, 712);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Shows the server's message, or the fallback text when the
                                    // response carries none.
                                    ToastUtil.showToastWithImg(ActivityShopBondBalance.this, JsonUtil.getInstance().getMsgFromResponse(obj, "提交失败"), 30);
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                hideDialog(smallDialog);
                            }
                        });
                    }

                    @Override
                    public void onTaskCancle() {

                    }
                });
                pup.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从支付页面返回后，刷新保证金数据
        if (requestCode == 712 && resultCode == 700) {
            // Reloads only for request 712 with result 700. Any other result, such as backing out
            // of payment, leaves the shown balance as it was.
            initData();
        }
    }

    protected void initData() {
        // Shown before the request; both callbacks hide it, so it closes on network failure too.
        showDialog(smallDialog);
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallStore", "storeBond"}, null, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject obj) {
                hideDialog(smallDialog);
                if (JsonUtil.getInstance().isSuccess(obj)) {
                    try {
                        // A null or absent bond_amount leaves the current text untouched instead
                        // of showing "null".
                        if (!obj.getJSONObject("data").isNull("bond_amount")) {
                            tv_bond_balance.setText(obj.getJSONObject("data").getString("bond_amount"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                hideDialog(smallDialog);
            }
        });
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_bond_balance;
    }

    @Override
    public String getTitleCenter() {
        return "保证金";
    }
}
