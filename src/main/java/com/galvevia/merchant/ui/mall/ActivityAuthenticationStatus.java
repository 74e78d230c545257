/*
 * Loads the user's real-name verification status and shows it as an icon and text. onCreate binds
 * the views, shows a loading dialog and posts to the Live isVerified endpoint. parseJson saves the
 * returned verified_status in preferences under a per-user key and hands it to the handler, which
 * picks the success, in-progress or failed look. A network failure shows the in-progress look.
 * After a failed check, a resubmit button reopens the verification form, and the title's right
 * button closes the screen.
 */
package com.galvevia.merchant.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.PreferenceUtils;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAuthenticationStatus extends ThinksnsAbscractActivity {

    private ImageView iv_auth_status_icon;
    private TextView tv_commit_result;
    private static final int MSG_SUCC = 1011;
    private static final int MSG_FAIL = 1012;
    private TextView tv_commit_success;
    private TextView btn_recommit;
    /**
     * View updates go through this handler; the no-argument constructor binds it to the looper of
     * the main thread that creates the activity, so messages from the network callbacks are
     * applied on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SUCC:
                    hideDialog(smallDialog);
                    String status = (String) msg.obj;
                    // Status mapping, traced: "0" shows the in-progress icon and text with the
                    // submitted line visible. "1" shows success and hides that line. Any other
                    // value, for example "2", shows failure, hides the line and reveals the
                    // resubmit button.
                    if ("0".equals(status)) {
                        iv_auth_status_icon.setBackgroundResource(R.drawable.bg_auth_ing);
                        tv_commit_result.setText(R.string.auth_ing);
                        tv_commit_success.setVisibility(View.VISIBLE);
                    } else if ("1".equals(status)) {
                        iv_auth_status_icon.setBackgroundResource(R.drawable.bg_auth_success);
                        tv_commit_result.setText(R.string.auth_success);
                        tv_commit_success.setVisibility(View.GONE);
                    } else {
                        iv_auth_status_icon.setBackgroundResource(R.drawable.bg_auth_fail);
                        tv_commit_result.setText(R.string.auth_fail);
                        tv_commit_success.setVisibility(View.GONE);
                        btn_recommit.setVisibility(View.VISIBLE);
                    }


                    break;
                // A failed request falls back to the in-progress look, and the dialog is hidden as
                // in the success case.
                case MSG_FAIL:
                    iv_auth_status_icon.setBackgroundResource(R.drawable.bg_auth_ing);
                    tv_commit_result.setText(R.string.auth_ing);
                    tv_commit_success.setVisibility(View.VISIBLE);
                    hideDialog(smallDialog);
                    break;
            }
        }
    };


    @Override
    protected CustomTitle setCustomTitle() {
        // Right-hand text title; getRightListener below makes that button close the screen.
        CustomTitle custom = new LeftAndRightTitle(this, "完成");
        return custom;
    }
    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        iv_auth_status_icon = ((ImageView) findViewById(R.id.iv_auth_status_icon));
        tv_commit_result = ((TextView) findViewById(R.id.tv_commit_result));
        tv_commit_success = ((TextView) findViewById(R.id.tv_commit_success));
        btn_recommit = (TextView) findViewById(R.id.btn_recommit);
        btn_recommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is started as a new screen and this status screen finishes, so
                // returning from the form does not show the old status.
                startActivity(new Intent(ActivityAuthenticationStatus.this,ActivityRealNameAuthentication.class));
                finish();
            }
        });
        // Keeps the loading dialog up until a reply arrives, even if the user taps outside it.
        smallDialog.setCanceledOnTouchOutside(false);
    }

    private void initData() {
        showDialog(smallDialog);
        // Posts with no parameters to the path built from these segments. Both callbacks end by
        // hiding the dialog, either directly or through the handler.
        OKhttpUtils.getInstance().doPost(this, new String[]{"Live", "isVerified"}, null, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject json) {
                Log.d("AuthenticationStatus", "onSuccess:[json] " + json.toString());

                parseJson(json);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d("AuthenticationStatus", "onFailure:[json] " + msg);
                Message message = Message.obtain();
                message.what = MSG_FAIL;
                message.obj = "网络错误，请检查网络";
                handler.sendMessage(message);
            }
        });
    }

    public void parseJson(JSONObject object) {
        try {
            // A reply with status "1" sends the verified status; any other reply only hides the
            // loading dialog.
            if (object.has("status")) {
                if (object.getString("status").equals("1")) {
                    String verified_status = object.getString("verified_status");
                    Log.d("AuthenticationStatus", "parseJson: [verified_status]" + verified_status);
                    // Cached per user: the uid is joined with realNameAuth, so uid 42 is stored
                    // under the key 42realNameAuth.
                    PreferenceUtils.put(MyApplication.getInstance().getUid() + "realNameAuth", verified_status);

                    Message message = Message.obtain();
                    message.what = MSG_SUCC;
                    message.obj = verified_status;
                    handler.sendMessage(message);

                    // Returns here so the dialog is left for the handler to hide after it updates
                    // the views.
                    return;
                }
            }
            hideDialog(smallDialog);
        } catch (JSONException e) {
            // A missing verified_status or another malformed field lands here; the dialog is
            // hidden and the views keep their layout defaults.
            e.printStackTrace();
            hideDialog(smallDialog);

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication_satus;
    }

    @Override
    public String getTitleCenter() {
        return "实名认证";
    }
}
