/*
 * Lets the merchant set a first pay password or change an existing one on the same screen. The
 * havePassword extra from the caller fixes the mode. It shows or hides the old password field and
 * the forgot-password link, decides whether saving demands an old password, and selects the
 * endpoint. Saving runs getRightListener, then checkPassword, then saveNewPassword, which
 * AES-encrypts the fields as JSON and posts them. The shared handler closes the screen on success.
 */
package com.galvevia.merchant.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.tencentchatim.utils.MD5Utils;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

/**
 * 设置支付密码
 */

public class ActivitySetPayPassword extends ThinksnsAbscractActivity {
    /**
     * Read once from the intent in onCreate. It defaults to false, which means set mode, when the
     * extra is missing.
     */
    private boolean havePassword;
    private EditText et_new_pass, et_confirm_pass, et_old_pass;
    private LinearLayout ll_old_pass;
    private TextView tv_forget_pay_pwd;  //忘记密码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        havePassword = getIntent().getBooleanExtra("havePassword", false);
        et_old_pass = (EditText) findViewById(R.id.et_old_pass);
        et_new_pass = (EditText) findViewById(R.id.et_new_pass);
        et_confirm_pass = (EditText) findViewById(R.id.et_confirm_pass);
        ll_old_pass = (LinearLayout) findViewById(R.id.ll_old_pass);
        tv_forget_pay_pwd= (TextView) findViewById(R.id.tv_forget_pay_pwd);
        ll_old_pass.setVisibility(havePassword ? View.VISIBLE : View.GONE);


        // The forgot-password link appears only in change mode, where an old password would
        // otherwise be required.
        tv_forget_pay_pwd.setVisibility(havePassword?View.VISIBLE:View.GONE);
        tv_forget_pay_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivitySetPayPassword.this,ActivityForgetPayPassword.class));
            }
        });

    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, "保存");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pay_password;
    }

    @Override
    public String getTitleCenter() {
        return "支付密码";
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In set mode there is no old password, so an empty string is passed;
                // saveNewPassword later uses that emptiness to pick the set endpoint.
                if (!havePassword) {
                    checkPassword("");
                } else {
                    String old_password = et_old_pass.getText().toString();
                    if (NullUtil.isStringEmpty(old_password)) {
                        ToastUtil.showToastWithImg(ActivitySetPayPassword.this, "请输入原密码", 20);
                    } else {
                        // The old password must be exactly six characters, the same rule as for
                        // the new one.
                        if (old_password.length()!=6){
                            ToastUtil.showToastWithImg(ActivitySetPayPassword.this,"原密码长度不正确",30);
                        }else {
                            checkPassword(old_password);
                        }

                    }
                }
            }
        };
    }

    /**
     * The checks run in a fixed order, and the first one that fails shows its toast and stops: new
     * empty, confirm empty, new equal to old, new not six characters, new differing from confirm.
     * For example, old "123456" with new "123456" is rejected as unchanged before length is
     * checked. New "12345" with confirm "12345" fails the length check. In set mode old is empty,
     * and an empty new password is caught first, so the equality check never fires.
     */
    private void checkPassword(String old_password) {
        String new_password = et_new_pass.getText().toString();
        String confirm_password = et_confirm_pass.getText().toString();
        if (NullUtil.isStringEmpty(new_password)) {
            ToastUtil.showToastWithImg(ActivitySetPayPassword.this, "请输入新密码", 20);
        } else if (NullUtil.isStringEmpty(confirm_password)) {
            ToastUtil.showToastWithImg(ActivitySetPayPassword.this, "请确认新密码", 20);
        }else if (old_password.equals(new_password)){
            ToastUtil.showToastWithImg(ActivitySetPayPassword.this,"新旧密码不能相同",20);
        } else if (new_password.length() != 6) {
            ToastUtil.showToastWithImg(ActivitySetPayPassword.this, "请输入6位密码", 20);
        } else if (new_password.equals(confirm_password)) {
            saveNewPassword(old_password, new_password);
        } else {
            ToastUtil.showToastWithImg(ActivitySetPayPassword.this, "两次输入密码不一致", 20);
        }
    }

    private void saveNewPassword(String old_password, String new_password) {
        showDialog(smallDialog);
        Map<String,Object> params = new HashMap<>();
        // Both fields are filled from new_password because checkPassword has already confirmed
        // that the two inputs match.
        params.put("pay_password",new_password);
        params.put("pay_password_confirm",new_password);
        Map<String, String> newparams = new HashMap<>();
        // old_password joins the map only in change mode. In both modes the whole map is
        // serialized to JSON, encrypted with MD5Utils.aesEncrypt and sent as the single
        // parameter_data value.
        if (!NullUtil.isStringEmpty(old_password)) {
            params.put("old_password",old_password);
            newparams.put("parameter_data", MD5Utils.aesEncrypt(JsonUtil.getInstance().toJson(params)));
        }else {
            newparams.put("parameter_data",MD5Utils.aesEncrypt(JsonUtil.getInstance().toJson(params)));
        }
        // The same emptiness test picks edit_password for change mode and set_password for set
        // mode.
        if (!NullUtil.isStringEmpty(old_password)) {
            OKhttpUtils.getInstance().doPost(ActivitySetPayPassword.this, new String[]{"Purse", "edit_password"}, newparams, handler);
        }else {

            OKhttpUtils.getInstance().doPost(ActivitySetPayPassword.this, new String[]{"Purse", "set_password"}, newparams, handler);
        }
    }

    /**
     * Shared by both endpoints. The progress dialog opened in saveNewPassword is hidden on
     * success, on rejection and on network failure.
     */
    private JsonResponseHandler handler = new JsonResponseHandler() {
        @Override
        public void onSuccess(int code, JSONObject response) {
            hideDialog(smallDialog);
            if (JsonUtil.getInstance().isSuccess(response)) {
                ToastUtil.showToastWithImg(ActivitySetPayPassword.this, "密码设置成功", 10);
                // On success the screen closes and returns to the caller.
                finish();
            } else {
                // On a rejected request the server's message is shown; an empty string is passed
                // to getMsgFromResponse as the fallback.
                ToastUtil.showToastWithImg(ActivitySetPayPassword.this, JsonUtil.getInstance().getMsgFromResponse(response,""), 30);
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            ToastUtil.showToastWithImg(ActivitySetPayPassword.this, "密码设置失败", 30);
            hideDialog(smallDialog);
        }
    };

}
