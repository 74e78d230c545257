package com.galvevia.merchant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvevia.merchant.R;

/**
 * 服务保障说明（正品保障、七天无理由退换），商品详情页点「保障」时弹出。
 */
public class SecurityServiceDialog extends Dialog {

    public SecurityServiceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info);
        getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85),
                WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.security_service_title);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(R.string.security_service_content);
        findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
