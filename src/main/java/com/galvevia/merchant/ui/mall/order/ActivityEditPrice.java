/*
 * Screen where a merchant changes an order's goods price and freight. The order id, price and
 * freight arrive as intent extras; the originals and their sum are shown, and one shared watcher
 * recomputes the displayed total whenever either edit field changes. On confirm, both fields must
 * be filled, then the order id and typed values are posted to MallOrder/editOrder. A success
 * response broadcasts "update_order_new" and closes the screen. The inherited smallDialog is shown
 * before the request and dismissed in both callbacks.
 */
package com.galvevia.merchant.ui.mall.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.Arith;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.PriceUtils;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

import org.json.JSONObject;

/**
 * 修改价格
 */

public class ActivityEditPrice extends ThinksnsAbscractActivity {

    /**
     * Filled from intent extras in onCreate and read later by initView and the confirm handler;
     * each is null if the launcher did not supply that key.
     */
    private String order_id;
    private String order_price;
    private String order_freight;

    private TextView tv_order_price;
    private TextView tv_order_freight;
    private TextView tv_order_total_price;

    private EditText et_modify_price;
    private EditText et_modify_freight;

    private Button btn_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        order_id = getIntent().getStringExtra("order_id");
        order_price = getIntent().getStringExtra("order_price");
        order_freight = getIntent().getStringExtra("order_freight");

        initView();
    }

    private void initView() {
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        tv_order_freight = (TextView) findViewById(R.id.tv_order_freight);
        tv_order_total_price = (TextView) findViewById(R.id.tv_order_total_price);
        et_modify_price = (EditText) findViewById(R.id.et_modify_price);
        et_modify_freight = (EditText) findViewById(R.id.et_modify_freight);
        btn_ok = (Button) findViewById(R.id.btn_ok);

        // Only the price field goes through PriceUtils.setPricePoint; the freight field is only
        // attached to the watcher.
        PriceUtils.setPricePoint(et_modify_price);
        // Both fields share one watcher, and setTotalPrice re-reads both fields each time, so an
        // edit to either one refreshes the whole total.
        et_modify_price.addTextChangedListener(amoutWatcher);
        et_modify_freight.addTextChangedListener(amoutWatcher);

        tv_order_price.setText(PriceUtils.parsePriceSign(order_price));
        tv_order_freight.setText(PriceUtils.parsePriceSign(order_freight));
        // The total starts as the sum of the original values; after the first edit it is computed
        // from the two edit fields instead.
        tv_order_total_price.setText(PriceUtils.parsePriceSign(Arith.add(order_price, order_freight)));

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Price is checked before freight, so if both are empty only the price prompt is
                // shown.
                if (NullUtil.isTextEmpty(et_modify_price)) {
                    ToastUtil.showToastWithImg(ActivityEditPrice.this, "请输入修改价格", 20);
                } else if (NullUtil.isTextEmpty(et_modify_freight)) {
                    ToastUtil.showToastWithImg(ActivityEditPrice.this, "请输入修改运费", 20);
                } else {

                    // Shown before the request is sent; onSuccess and onFailure each dismiss it so
                    // it cannot stay on screen.
                    smallDialog.show();
                    Map<String, String> map = new HashMap<>();
                    map.put("order_id", order_id);
                    // The raw typed text is sent, not the double parsed for the on-screen total.
                    map.put("total_price", et_modify_price.getText().toString());//商品现价，(原商品价格总计)
                    map.put("delivery_fee", et_modify_freight.getText().toString());//运费总计（原运费总计）
                    OKhttpUtils.getInstance().doPost(ActivityEditPrice.this, new String[]{"MallOrder", "editOrder"}, map, new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int status, JSONObject response) {
                            smallDialog.dismiss();
                            // The screen closes only on a success response; otherwise the server
                            // message (or the default text) is toasted and the user can edit and
                            // retry.
                            if (JsonUtil.getInstance().isSuccess(response)) {
                                ToastUtil.showToastWithImg(ActivityEditPrice.this, JsonUtil.getInstance().getMsgFromResponse(response, "修改成功"), 10);
                                // Screens registered for this action can reload the order after
                                // the change.
                                sendBroadcast(new Intent("update_order_new"));
                                finish();
                            } else {
                                ToastUtil.showToastWithImg(ActivityEditPrice.this, JsonUtil.getInstance().getMsgFromResponse(response, "修改失败"), 30);
                            }
                        }

                        @Override
                        public void onFailure(int status, String responseString) {
                            // A network failure only removes the dialog; no message is shown and
                            // the screen stays open.
                            smallDialog.dismiss();
                        }
                    });

                }
            }
        });

    }

    // 金额输入的监听器
    private TextWatcher amoutWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setTotalPrice();
        }
    };

    /**
     * Both fields are parsed to doubles and turned back into strings before Arith.add. For
     * example, "12.5" and "3" become "12.5" and "3.0", and their sum is shown with the price sign.
     */
    private void setTotalPrice() {
        double modify_price = ToolUtil.stringParseDouble(et_modify_price.getText().toString());
        double modify_freight = ToolUtil.stringParseDouble(et_modify_freight.getText().toString());
        tv_order_total_price.setText(PriceUtils.parsePriceSign(Arith.add("" + modify_price, "" + modify_freight)));
    }

    /**
     * Base-class hooks: a title bar with a back icon, the centre title text, and the layout
     * resource for this screen.
     */
    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    public String getTitleCenter() {
        return "修改价格";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_price;
    }

}
