package com.galvevia.merchant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvevia.merchant.R;

/**
 * 说明进货金是什么、如何抵扣，商品详情页点进货金一栏时弹出。
 */
public class GetPurchaseDialog extends Dialog {

    public GetPurchaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info);
        getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85),
                WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.get_purchase_title);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(R.string.get_purchase_content);
        findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
