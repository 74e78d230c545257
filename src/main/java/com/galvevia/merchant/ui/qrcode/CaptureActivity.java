/*
 * Takes a tracking number from a text field and hands it back to the caller as the "result" extra
 * with RESULT_OK. The confirm button rejects an empty field, trims the text and passes it to
 * handleDecode, which sets the result and finishes the screen.
 */
package com.galvevia.merchant.ui.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galvevia.merchant.R;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import me.nereo.multi_image_selector.util.NullUtil;

/**
 * 扫描快递单号条码，结果放在 "result" 返回。
 * Stand-in for the camera barcode scanner: there is no camera preview or decoder here; the code the
 * user types in takes the place of a decoded frame and goes through handleDecode.
 */
public class CaptureActivity extends ThinksnsAbscractActivity {

    private EditText et_code;
    private Button btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty field only a toast is shown and the screen stays open.
                if (NullUtil.isTextEmpty(et_code)) {
                    ToastUtil.showToastWithImg(CaptureActivity.this, "请输入单号", 20);
                    return;
                }
                // Surrounding spaces are removed before the code is returned.
                handleDecode(et_code.getText().toString().trim());
            }
        });
    }

    /**
     * 解码成功：把结果交回调用方
     */
    public void handleDecode(String result) {
        // Being public, this can be called by other code holding the activity; the screen closes
        // right after the result is set.
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        // Only a back icon on the left of the title bar.
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    public String getTitleCenter() {
        return "扫一扫";
    }
}
