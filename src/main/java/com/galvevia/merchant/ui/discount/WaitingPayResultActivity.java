/*
 * Shows the outcome of a payment passed in as the "pay_result" extra, choosing the icon and texts
 * in onCreate, then broadcasts an EventBean so other screens can refresh. The back arrow and the
 * back button just close this screen, while the view-order button moves to the purchase order
 * list.
 */
package com.galvevia.merchant.ui.discount;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.EventBean;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.NoDoubleClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付结果：OrderPayActivity 把 Ping++ 的 pay_result（success / cancel / invalid / fail）交给这里展示。
 * Any outcome posts an EventBean so open order lists and details reload the order's state.
 */
public class WaitingPayResultActivity extends BaseActivity {

    private ImageView ib_arrow;
    private TextView tv_title;
    private ImageView img_pay_result;
    private TextView tv_pay_result;
    private TextView tv_pay_desc;
    private TextView tv_look_order;
    private TextView tv_back;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_waiting_pay_result;
    }

    @Override
    protected void updateUI(int msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ib_arrow = findViewById(R.id.ib_arrow);
        tv_title = findViewById(R.id.tv_title);
        img_pay_result = findViewById(R.id.img_pay_result);
        tv_pay_result = findViewById(R.id.tv_pay_result);
        tv_pay_desc = findViewById(R.id.tv_pay_desc);
        tv_look_order = findViewById(R.id.tv_look_order);
        tv_back = findViewById(R.id.tv_back);
        tv_title.setText("支付结果");

        // A missing extra gives null, and the constant-first equals calls keep that from throwing;
        // null lands in the final else as a plain failure.
        String payResult = getIntent().getStringExtra("pay_result");
        if ("success".equals(payResult)) {
            img_pay_result.setImageResource(R.mipmap.icon_write_off_succes);
            tv_pay_result.setText("支付成功");
            tv_pay_desc.setText("供货商将尽快为您发货");
        } else {
            img_pay_result.setImageResource(R.mipmap.icon_write_off_error);
            // Every non-success outcome shares the error icon and the note that the order is kept.
            // Only the headline differs: cancel, invalid (shown as no WeChat client installed), or
            // anything else.
            if ("cancel".equals(payResult)) {
                tv_pay_result.setText("您已取消支付");
            } else if ("invalid".equals(payResult)) {
                tv_pay_result.setText("您尚未安装微信客户端");
            } else {
                tv_pay_result.setText("支付失败");
            }
            tv_pay_desc.setText("订单已保留，可在采购订单中继续支付");
        }
        // Posted each time onCreate runs, whatever the outcome, including when the activity is
        // recreated.
        EventBus.getDefault().post(new EventBean());

        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_look_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                intent_without_data(PurchaseOrderActivity.class, true);
            }
        });
    }
}
