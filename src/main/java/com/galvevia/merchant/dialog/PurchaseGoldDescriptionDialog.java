package com.galvevia.merchant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvevia.merchant.R;

/**
 * 进货金使用规则，进货金页点说明图标时弹出。
 */
public class PurchaseGoldDescriptionDialog extends Dialog {

    public PurchaseGoldDescriptionDialog(Context context) {
        super(context, R.style.my_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info);
        getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85),
                WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.purchase_gold_description_title);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(R.string.purchase_gold_description_content);
        findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
