/*
 * Verifies the merchant's identity so that a forgotten payment password can be set again. The user
 * first requests an SMS code through Purse/sms_send, then submits phone, code, bank card and ID
 * card numbers. checkReady requires all four to be non-empty before verificate runs. verificate
 * serialises the fields to JSON, encrypts them with MD5Utils.aesEncrypt and posts the result to
 * Purse/reset_password as the single parameter_data field. On success it opens
 * ActivitySetPayPassword with havePassword=false and closes itself.
 */
package com.galvevia.merchant.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galvevia.merchant.R;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.tencentchatim.utils.MD5Utils;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.CountDownTimerUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

/*
忘记支付密码
 */
public class ActivityForgetPayPassword extends ThinksnsAbscractActivity{
    private EditText et_phone_number,et_verification_code,et_bankcard_number,et_idcard_number;
    private Button btn_send_verification_code, btn_verificate;

    private CountDownTimerUtils countDownTimerUtils;

    @Override
    protected CustomTitle setCustomTitle() {
        CustomTitle customTitle= new LeftAndRightTitle(R.drawable.img_back, this);
        return customTitle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pay_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        et_verification_code = (EditText) findViewById(R.id.et_verification_code);
        et_bankcard_number = (EditText) findViewById(R.id.et_bankcard_number);
        et_idcard_number = (EditText) findViewById(R.id.et_idcard_number);
        btn_verificate = (Button) findViewById(R.id.btn_verificate);
        btn_send_verification_code = (Button) findViewById(R.id.btn_send_verification_code);

        // Bound to the send-code button; it is started only after the server confirms that a code
        // was sent, so a failed send leaves the button untouched.
        countDownTimerUtils = new CountDownTimerUtils(btn_send_verification_code, 60000, 1000,R.color.blue);

        btn_send_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerificationCode();
            }
        });

        // verificate is reached only when checkReady passes, so an empty field never causes a
        // request.
        btn_verificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkReady()) {
                    verificate();
                }
            }
        });
    }

    /**
     * Fields are checked in on-screen order, and only the first empty one is reported. Only
     * emptiness is checked here; the phone format is checked in sendVerificationCode alone.
     */
    private boolean checkReady() {
        if (NullUtil.isStringEmpty(et_phone_number.getText().toString().trim())) {
            ToastUtil.showToastWithImg(this,"请输入手机号", 20);
            return false;
        }

        if (NullUtil.isStringEmpty(et_verification_code.getText().toString().trim())) {
            ToastUtil.showToastWithImg(this,"请输入验证码", 20);
            return false;
        }

        if (TextUtils.isEmpty(et_bankcard_number.getText().toString().trim())) {
            ToastUtil.showToastWithImg(this,"请输入银行卡", 20);
            return false;
        }


        if (TextUtils.isEmpty(et_idcard_number.getText().toString().trim())) {
            ToastUtil.showToastWithImg(this,"请输入身份证号", 20);
            return false;
        }

        return true;
    }

    private void sendVerificationCode() {
        final String phoneNumber = et_phone_number.getText().toString().trim();
        if (NullUtil.isStringEmpty(phoneNumber)) {
            ToastUtil.showToastWithImg(this,"请输入手机号", 20);
        } else if (phoneNumber.startsWith("1") && phoneNumber.length() == 11) {//正确的手机号格式
            Map<String,String> map = new HashMap<>();
            map.put("phone",phoneNumber);
            // The phone number goes out as a plain form field here, unlike the encrypted payload
            // in verificate.
            OKhttpUtils.getInstance().doPost(this,new String[]{"Purse","sms_send"}, map, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    if(JsonUtil.getInstance().isSuccess(response)){
                        countDownTimerUtils.start();
                        ToastUtil.showToastWithImg(ActivityForgetPayPassword.this,"验证码发送成功", 10);
                    }else{
                        // A reply that isn't a success shows the server's own message, with an
                        // empty string as the fallback passed to getMsgFromResponse.
                        ToastUtil.showToastWithImg(ActivityForgetPayPassword.this,JsonUtil.getInstance().getMsgFromResponse(response,""), 20);
                    }
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    ToastUtil.showToastWithImg(ActivityForgetPayPassword.this,"验证码发送失败", 30);
                }
            });
        } else {
            ToastUtil.showToastWithImg(this,"手机号格式不正确", 20);
        }
    }


    private void verificate() {
        // The dialog shown here is hidden in every callback path below, after the toast.
        showDialog(smallDialog);
        String phoneNumber = et_phone_number.getText().toString().trim();
        String verificationCode = et_verification_code.getText().toString().trim();
        String bankcardNumber = et_bankcard_number.getText().toString().trim();
        String idcardNumber = et_idcard_number.getText().toString().trim();

        Map<String, String> map = new HashMap<>();
        map.put("phone", phoneNumber);
        map.put("code", verificationCode);
        map.put("card_number", bankcardNumber);
        map.put("card_reg_ID", idcardNumber);

        // The four fields travel only inside the encrypted JSON string; the request map carries no
        // plain copies of them.
        String json = JsonUtil.getInstance().toJson(map);
        String data = MD5Utils.aesEncrypt(json);

        final Map<String, String> map1 = new HashMap<>();
        map1.put("parameter_data", data);

        OKhttpUtils.getInstance().doPost(ActivityForgetPayPassword.this, new String[]{"Purse", "reset_password"}, map1, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if(JsonUtil.getInstance().isSuccess(response)){
                    ToastUtil.showToastWithImg(ActivityForgetPayPassword.this, "验证成功,请重新设置支付密码", 10);
                    // havePassword=false is passed to ActivitySetPayPassword, and this screen
                    // finishes so that going back skips the verification form.
                    startActivity(new Intent(ActivityForgetPayPassword.this, ActivitySetPayPassword.class).putExtra("havePassword", false));
                    finish();
                }else {
                    ToastUtil.showToastWithImg(ActivityForgetPayPassword.this,JsonUtil.getInstance().getMsgFromResponse(response,""), 30);
                }
                hideDialog(smallDialog);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A transport failure leaves the form filled in, ready for another attempt.
                ToastUtil.showToastWithImg(ActivityForgetPayPassword.this,"验证失败", 30);
                hideDialog(smallDialog);
            }
        });
    }

    @Override
    public String getTitleCenter() {
        return "身份验证";
    }
}
