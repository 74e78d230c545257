/*
 * Runs the account-cancellation verification screen. On creation it asks the UserCancel check
 * endpoint for the user's phone number, shows it masked and sets dataSuccess. The send-code button
 * and the cancel button both do nothing but toast until that lookup has succeeded. Sending a code
 * posts the number in two derived forms and starts the countdown timer once the server accepts.
 * The cancel button asks for confirmation in a dialog, then submits the typed code and opens
 * ActivityCancelAccountSuccess when the server reports success.
 */
package com.galvevia.merchant.ui.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.UserCancelCheck;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.CountDownTimerUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.StringToGQ35;
import com.galvevia.merchant.util.StringToMD5;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityCancelAccountVerify extends ThinksnsAbscractActivity {

    @Override
    protected CustomTitle setCustomTitle() {
        // Only the back icon is given, so this title has no right-hand label.
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_account_verify;
    }

    @Override
    public String getTitleCenter() {
        return "注销";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before initListener so countDownTimerUtils already exists when a send-code
        // click tries to start it. initData only starts an asynchronous request, so the listeners
        // can be live before the phone number arrives.
        initView();
        initData();
        initListener();
    }

    @BindView(R.id.tv_getVerify)
    Button tv_getVerify;
    @BindView(R.id.et_verifycode)
    EditText et_verifycode;
    @BindView(R.id.tv_phone_num)
    TextView tv_phone_num;
    @BindView(R.id.btn_cancel_account)
    Button btn_cancel_account;
    /**
     * Set true only after a status-1 check response has filled phoneNum. Both click handlers test
     * it first, so neither ever reads phoneNum while it is still null.
     */
    private boolean dataSuccess;
    private String phoneNum;

    private CountDownTimerUtils countDownTimerUtils;

    private void initView() {
        // The timer receives tv_getVerify, 60 * 1000 = 60000 and 1000, plus a colour. It is
        // started only in the send-code success callback.
        countDownTimerUtils = new CountDownTimerUtils(tv_getVerify, 60 * 1000, 1000, R.color.color_of_cursor);
    }

    private void initData() {
        // Posts with no parameters. The response is parsed into a UserCancelCheck, and only status
        // 1 counts as success. Any other status toasts the server's message and leaves dataSuccess
        // false.
        OKhttpUtils.getInstance().doPost(this, new String[]{"UserCancel", "check"}, null, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                BaseResponse baseResponse = JsonUtil.getInstance().getDataObject(response, UserCancelCheck.class);
                if (baseResponse.getStatus()==1){
                    UserCancelCheck data = (UserCancelCheck) baseResponse.getData();
                    phoneNum = data.getUser_phone();
                    // mask the middle four digits of the phone number
                    String s = phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                    // For an eleven-digit value such as 13812345678, the regex keeps the first
                    // three and last four digits, giving 138****5678. A value with no run of
                    // eleven digits has no match and is shown unchanged.
                    tv_phone_num.setText(s);
                    // Set last, so the flag is raised only once the number has been read and
                    // displayed.
                    dataSuccess=true;
                }else {
                    ToastUtil.showToastWithImg(ActivityCancelAccountVerify.this, baseResponse.getMsg(), 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                ToastUtil.showToastWithImg(ActivityCancelAccountVerify.this, "网络出错了~", 30);
            }
        });
    }

    private void initListener() {
        tv_getVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dataSuccess){
                    ToastUtil.showToastWithImg(ActivityCancelAccountVerify.this, "手机号获取失败，请重新进入刷新", 30);
                    return;
                }
                // The loading dialog is hidden in both callbacks, so it closes whether the request
                // succeeds or fails.
                showDialog(smallDialog);
                Map<String, String> mapTwo = new HashMap<>();
                // Both fields come from the same phoneNum. phone is its StringToGQ35 form, and
                // param is the MD5 of the number followed by a fixed suffix.
                mapTwo.put("phone", StringToGQ35.phoneToGQ35(phoneNum));
                mapTwo.put("param", StringToMD5.MD5(phoneNum + "SIGN_SALT_PLACEHOLDER"));

                OKhttpUtils.getInstance().doPost(ActivityCancelAccountVerify.this, new String[]{"User", "unphone_send_verify_code"}, mapTwo, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject reponse) {
                        hideDialog(smallDialog);
                        if (JsonUtil.getInstance().isSuccess(reponse)) {
                            // Reached only when the server reports success, so the countdown never
                            // runs for a code that failed to send.
                            countDownTimerUtils.start();
                            ToastUtil.showToastWithImg(ActivityCancelAccountVerify.this, "验证码发送成功", 10);
                        } else {
                            ToastUtil.showToastWithImg(ActivityCancelAccountVerify.this, JsonUtil.getInstance().getMsgFromResponse(reponse, ""), 20);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String eMsg) {
                        hideDialog(smallDialog);
                        ToastUtil.showToastWithImg(ActivityCancelAccountVerify.this, "验证码发送失败", 30);
                    }
                });
            }
        });

        btn_cancel_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dataSuccess){
                    ToastUtil.showToastWithImg(ActivityCancelAccountVerify.this, "手机号获取失败，请重新进入刷新", 30);
                    return;
                }
                final PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(ActivityCancelAccountVerify.this);
                // The positive slot holds the dismiss action and the negative slot holds the
                // submit, so the labels, not the slot names, show which button cancels the
                // account.
                builder.setMessage("若提交确认注销申请，七天后你的账号将被注销，同时手机号授权释放", 16);
                builder.setTitle("注销账号", 18);
                builder.setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton("确认注销",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Map<String, String> map = new HashMap<>();
                                // The code is sent trimmed and may be empty, because no local
                                // check is made; the server decides whether it matches. type is
                                // always the string 1.
                                map.put("code", et_verifycode.getText().toString().trim());
                                map.put("type", "1");
                                OKhttpUtils.getInstance().doPost(ActivityCancelAccountVerify.this, new String[]{"UserCancel", "submit"}, map, new JsonResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, JSONObject response) {
                                        hideDialog(smallDialog);
                                        if (JsonUtil.getInstance().isSuccess(response)) {
                                            // On success the success screen opens and finish
                                            // removes this screen, so going back does not return
                                            // to it.
                                            Intent intent = new Intent(ActivityCancelAccountVerify.this, ActivityCancelAccountSuccess.class);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            ToastUtil.showToastWithImg(ActivityCancelAccountVerify.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 20);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String msg) {
                                        ToastUtil.showToastWithImg(ActivityCancelAccountVerify.this, "网络错误", 30);
                                    }
                                });
                            }
                        });
                builder.create();
            }
        });
    }
}
