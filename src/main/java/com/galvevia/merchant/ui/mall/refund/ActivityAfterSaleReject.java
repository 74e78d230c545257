/*
 * Lets a merchant enter a reason for rejecting an after-sale request and submits it. onCreate
 * reads the request id from the launching Intent, then wires up the view and the submit listener.
 * Submitting validates the text, shows the base class's progress dialog and sends return_id and
 * seller_note through doGet. Any server reply closes the screen after broadcasting list refreshes,
 * while a network failure keeps it open for another try.
 */
package com.galvevia.merchant.ui.mall.refund;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvevia.merchant.R;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商家拒绝售后理由
 */

public class ActivityAfterSaleReject extends ThinksnsAbscractActivity {
        private EditText et_reject_reson;
        private TextView tv_commit;
    /**
     * Defaults to 0 when the launching Intent has no return_id extra, and is then sent as "0".
     */
    private int return_id;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            return_id = getIntent().getIntExtra("return_id", 0);
            initView();
            initListener();
        }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aftersale_reject;
    }


    private void initView() {
        et_reject_reson = (EditText) findViewById(R.id.et_reject_reson);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
    }

    private void initListener() {
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty and is rejected
                // before any request is made.
                if (TextUtils.isEmpty(et_reject_reson.getText().toString().trim())) {
                    Toast.makeText(ActivityAfterSaleReject.this, "请输入拒绝原因", Toast.LENGTH_SHORT).show();
                    return;
                }

                commit();

            }
        });
    }

    private void commit() {
        // smallDialog comes from ThinksnsAbscractActivity and is dismissed in both response
        // callbacks.
        smallDialog.show();
        // Trimmed again so the sent note matches what was validated, so "  too late " is sent as
        // "too late".
        String seller_note = et_reject_reson.getText().toString().trim();
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("return_id", return_id + "");
        mapParams.put("seller_note", seller_note);

        OKhttpUtils.getInstance().doGet(this, new String[]{"MallAfterSale", "sellerRefuse"}, mapParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject response) {
                smallDialog.dismiss();
                if (JsonUtil.getInstance().isSuccess(response)) {
                    Toast.makeText(ActivityAfterSaleReject.this, JsonUtil.getInstance().getMsgFromResponse(response,"提交成功"), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(ActivityAfterSaleReject.this, JsonUtil.getInstance().getMsgFromResponse(response,"提交失败"), Toast.LENGTH_SHORT).show();
                }
                // These broadcasts, setResult and finish run whether or not the server accepted
                // the rejection, so the caller gets RESULT_OK after either reply.
                sendBroadcast(new Intent("update_refund_record_list"));//更新商家维权列表
                sendBroadcast(new Intent("update_order_new"));//更新商家订单页面数据
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int code, String error) {
                smallDialog.dismiss();
                // The screen stays open here, so the merchant can tap submit again with the text
                // still entered.
                Toast.makeText(ActivityAfterSaleReject.this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Override
        protected CustomTitle setCustomTitle() {
            // Builds the title bar with the back icon and an empty string argument.
            return new LeftAndRightTitle(this, R.drawable.img_back, "");
        }

        @Override
        public String getTitleCenter() {
            return "拒绝原因";
        }

    }
