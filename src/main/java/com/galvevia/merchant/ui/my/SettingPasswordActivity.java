/*
 * Password change screen that checks three input fields locally, then sends the old and new
 * password to the server and closes on success. The click handler in initListener runs the checks
 * in order, stops with a toast at the first failure, and only then calls setPwd. setPwd puts both
 * values into a map, turns the map into JSON, and passes it through MD5Utils.aesEncrypt. It posts
 * the result as the single form field parameter_data. Server replies are read from status and msg.
 */
package com.galvevia.merchant.ui.my;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.tencentchatim.utils.MD5Utils;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPasswordActivity extends BaseActivity {

    //标题
    @BindView(R.id.tv_title)
    TextView tv_title;
    //返回按钮
    @BindView(R.id.ib_arrow)
    ImageView ib_arrow;

    //原密码
    @BindView(R.id.et_oldPwd)
    EditText et_oldPwd;
    //新密码
    @BindView(R.id.et_newPwd)
    EditText et_newPwd;
    //确认新密码
    @BindView(R.id.et_confirmNewPwd)
    EditText et_confirmNewPwd;
    //确定按钮
    @BindView(R.id.btn_ok)
    Button btn_ok;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_setting_password;
    }

    @Override
    protected void updateUI(int what) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_title.setText("设置密码");
    }

    private void initListener() {
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        btn_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Checks run in this order: old empty, new empty, confirm empty, then a mismatch
                // between new and confirm. Only the first failing check's toast is shown. Text is
                // not trimmed, so a field holding only spaces passes.
                if (et_oldPwd.getText().toString().isEmpty()) {
                    ToastUtil.showToastWithImg(SettingPasswordActivity.this, "原密码不能为空", 20);
                    return;
                }
                if (et_newPwd.getText().toString().isEmpty()) {
                    ToastUtil.showToastWithImg(SettingPasswordActivity.this, "新密码不能为空", 20);
                    return;
                }
                if (et_confirmNewPwd.getText().toString().isEmpty()) {
                    ToastUtil.showToastWithImg(SettingPasswordActivity.this, "请确认新密码", 20);
                    return;
                }
                // Exact string comparison, so "abc" and "abc " count as different.
                if (!et_newPwd.getText().toString().equals(et_confirmNewPwd.getText().toString())) {
                    ToastUtil.showToastWithImg(SettingPasswordActivity.this, "两次输入新密码不一致", 20);
                    return;
                }

                setPwd(et_oldPwd.getText().toString(), et_newPwd.getText().toString());
            }
        });
    }

    private void setPwd(final String oldPwd, final String newPwd) {
        toggleLoadDialog("show");
        Map<String, Object> params_map = new HashMap<>();
        // The keys old_password and password are what the server receives inside the JSON.
        params_map.put("old_password", oldPwd);
        params_map.put("password", newPwd);

        // Only parameter_data is posted, so the two passwords reach the server only inside this
        // string.
        String json_data = MD5Utils.aesEncrypt(JsonUtil.getInstance().toJson(params_map));
        Map<String, String> params = new HashMap<>();
        params.put("parameter_data", json_data);
        OKhttpUtils.getInstance().doPost(this, new String[]{"User", "save_user_info"}, params, new
                JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        toggleLoadDialog("hidden");
                        Log.d("TAG", "response.TOSTRING = " + response.toString());
                        try {
                            // On status 1 the server's msg is toasted and the screen closes. If
                            // msg is missing, getString throws, and the catch shows 修改失败 instead
                            // and leaves the screen open.
                            if (response.has("status") && response.getInt("status") == 1) {
                                ToastUtil.showToastWithImg(SettingPasswordActivity.this, response.getString("msg"), 10);
                                finish();
                            } else if (response.has("msg")) {
                                ToastUtil.showToastWithImg(SettingPasswordActivity.this, response.getString("msg"), 30);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToastWithImg(SettingPasswordActivity.this, "修改失败", 30);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                        // The fields keep their text on a network failure, so the user can tap
                        // confirm again.
                        toggleLoadDialog("hidden");
                        ToastUtil.showToastWithImg(SettingPasswordActivity.this, "网络错误", 30);
                    }
                });
    }

    private void initData() {

    }
}
