/*
 * Edits a store discount, an on/off switch plus a text, and saves both to the server when the
 * title's right button ("确定") is tapped. onCreate runs initView, initListener and initData in that
 * order: initView reads act_state from the intent before initData draws the switch from it, and
 * the switch listener flips the value between 0 and 1. The right button posts act_state with the
 * current text and finishes with RESULT_OK on success, otherwise it shows the server's message.
 * The left button hides the soft keyboard before closing.
 */
package com.galvevia.merchant.ui.store;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityStoreDiscount extends ThinksnsAbscractActivity {
    private ImageView iv_switch;
    private EditText et_content;
    /**
     * 1 draws the switch as on and any other value draws it as off; 0 when the "act_state" extra
     * is missing.
     */
    private int act_state;
    /**
     * Filled from the text box only at save time; nothing here fills the box from the intent.
     */
    private String act_content;

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, "确定");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        // Must be read before initData, which draws the switch from this value.
        act_state = getIntent().getIntExtra("act_state", 0);
        iv_switch = (ImageView) findViewById(R.id.iv_switch);
        et_content = (EditText) findViewById(R.id.et_content);
    }

    private void initData() {
        iv_switch.setImageResource(act_state == 1 ? R.drawable.check_open_blue : R.drawable.check_off_blue);

    }

    private void initListener() {
        iv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only 0 turns the switch on, and any other value turns it off, so an incoming 2
                // becomes 0 on the first tap.
                if (act_state == 0) {
                    act_state = 1;
                    iv_switch.setImageResource(R.drawable.check_open_blue);
                } else {
                    act_state = 0;
                    iv_switch.setImageResource(R.drawable.check_off_blue);
                }
            }
        });
    }

    @Override
    public View.OnClickListener getLeftListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // peekDecorView can return null when the window has no decor view yet, and the
                // check keeps imm from being called with no view.
                View view2 = getWindow().peekDecorView();
                if (view2 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                }
                finish();
            }
        };
    }


    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time, so an empty box sends "" as act_content.
                act_content = et_content.getText().toString();
                Map<String, String> map = new HashMap<String, String>();
                // The int goes into the map as a string, e.g. 1 becomes "1".
                map.put("act_state", act_state + "");
                map.put("act_content", act_content);
                OKhttpUtils.getInstance().doPost(ActivityStoreDiscount.this, "https://api.merchant.example/api/v5.brandStore/storeSetActivity", map, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        if (JsonUtil.getInstance().isSuccess(response)) {
                            ToastUtil.showToastWithImg(ActivityStoreDiscount.this, JsonUtil.getInstance().getMsgFromResponse(response, "设置成功"), 10);
                            // No data is attached, so the caller must refresh the discount itself.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showToastWithImg(ActivityStoreDiscount.this, JsonUtil.getInstance().getMsgFromResponse(response, "设置失败"), 20);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // The screen stays open after a network failure, so the user can retry.
                        ToastUtil.showToastWithImg(ActivityStoreDiscount.this, "网络请求失败", 30);
                    }
                });
            }
        };
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_discount;
    }

    @Override
    public String getTitleCenter() {
        return "门店优惠";
    }
}
