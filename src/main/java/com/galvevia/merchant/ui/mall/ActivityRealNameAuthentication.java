/*
 * Collects a real name, an ID card number and photos of both sides of the card, then submits them
 * for verification. Tapping either photo opens a single-image picker with its own request code.
 * onActivityResult uploads the first returned path, and upload stores the attach_id the server
 * returns in frontAttachId or backAttachId and shows the local image. checkReady allows commit
 * only when both text fields are filled and both ids are non-zero. commit posts all four values;
 * on success it opens the status page, sets RESULT_OK and finishes.
 */
package com.galvevia.merchant.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galvevia.merchant.R;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

/**
 * 实名认证：姓名、身份证号、身份证正反面照片（Live/uploadVerified 上传），提交 Live/addVerified。
 * 提交成功后进入认证状态页，并以 RESULT_OK 返回（认证须知页随之关闭）。
 */
public class ActivityRealNameAuthentication extends ThinksnsAbscractActivity implements View.OnClickListener {
    /**
     * The two request codes tell onActivityResult which side of the card the picked image belongs
     * to.
     */
    private static final int REQUEST_FRONT = 171;
    private static final int REQUEST_BACK = 172;

    private EditText et_real_name, et_id_card;
    private ImageView iv_id_front, iv_id_back;
    private Button btn_commit_auth;
    /**
     * A value of 0 means that side has not been uploaded; checkReady blocks submission until both
     * are non-zero, and a later upload of the same side overwrites the earlier id.
     */
    private int frontAttachId, backAttachId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        et_real_name = (EditText) findViewById(R.id.et_real_name);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        iv_id_front = (ImageView) findViewById(R.id.iv_id_front);
        iv_id_back = (ImageView) findViewById(R.id.iv_id_back);
        btn_commit_auth = (Button) findViewById(R.id.btn_commit_auth);
        iv_id_front.setOnClickListener(this);
        iv_id_back.setOnClickListener(this);
        btn_commit_auth.setOnClickListener(this);
        // Keeps the loading dialog from being dismissed by an outside tap while an upload or
        // submit is pending.
        smallDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_id_front:
                UnitSociax.selectSinglePic(this, false, REQUEST_FRONT);
                break;
            case R.id.iv_id_back:
                UnitSociax.selectSinglePic(this, false, REQUEST_BACK);
                break;
            case R.id.btn_commit_auth:
                // Nothing is sent unless checkReady passes; it shows its own toast when a check
                // fails.
                if (checkReady())
                    commit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, missing data and other request codes are ignored.
        if (resultCode == RESULT_OK && data != null && (requestCode == REQUEST_FRONT || requestCode == REQUEST_BACK)) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if (!NullUtil.isListEmpty(paths))
                upload(paths.get(0), requestCode == REQUEST_FRONT);
        }
    }

    /**
     * 上传身份证照片，成功后记下 attach_id 并显示图片
     */
    private void upload(final String path, final boolean front) {
        showDialog(smallDialog);
        Map<String, File> files = new HashMap<>();
        files.put("file", new File(path));
        OKhttpUtils.getInstance().upload(this, new String[]{"Live", "uploadVerified"}, files, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);
                JSONObject data = response.optJSONObject("data");
                // optInt yields 0 when attach_id is absent, so a reply without a usable id is
                // treated as a failure.
                if (JsonUtil.getInstance().isSuccess(response) && data != null && data.optInt("attach_id") != 0) {
                    if (front)
                        frontAttachId = data.optInt("attach_id");
                    else
                        backAttachId = data.optInt("attach_id");
                    // Shows the local file that was uploaded, not a copy fetched from the server.
                    Glide.with(ActivityRealNameAuthentication.this).load(new File(path)).into(front ? iv_id_front : iv_id_back);
                } else {
                    // On failure the side's previous attach id, if any, is kept.
                    ToastUtil.showToastWithImg(ActivityRealNameAuthentication.this,
                            JsonUtil.getInstance().getMsgFromResponse(response, "上传失败"), 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                hideDialog(smallDialog);
                ToastUtil.showToastWithImg(ActivityRealNameAuthentication.this, "上传失败", 30);
            }
        });
    }

    private boolean checkReady() {
        if (NullUtil.isTextEmpty(et_real_name)) {
            ToastUtil.showToastWithImg(this, "请输入真实姓名", 20);
            return false;
        }
        if (NullUtil.isTextEmpty(et_id_card)) {
            ToastUtil.showToastWithImg(this, "请输入身份证号码", 20);
            return false;
        }
        // Both photos must have been uploaded successfully; a failed upload leaves its id at 0 and
        // blocks submission.
        if (frontAttachId == 0 || backAttachId == 0) {
            ToastUtil.showToastWithImg(this, "请上传身份证正反面照片", 20);
            return false;
        }
        return true;
    }

    private void commit() {
        showDialog(smallDialog);
        Map<String, String> params = new HashMap<>();
        params.put("realname", et_real_name.getText().toString().trim());
        params.put("idcard", et_id_card.getText().toString().trim());
        // The attach ids are sent as decimal strings.
        params.put("idcard_front", "" + frontAttachId);
        params.put("idcard_back", "" + backAttachId);
        OKhttpUtils.getInstance().doPost(this, new String[]{"Live", "addVerified"}, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);
                if (JsonUtil.getInstance().isSuccess(response)) {
                    // Opens the status page before finishing, and RESULT_OK goes back to the
                    // calling activity.
                    startActivity(new Intent(ActivityRealNameAuthentication.this, ActivityAuthenticationStatus.class));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showToastWithImg(ActivityRealNameAuthentication.this,
                            JsonUtil.getInstance().getMsgFromResponse(response, "提交失败"), 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                hideDialog(smallDialog);
                ToastUtil.showToastWithImg(ActivityRealNameAuthentication.this, "网络错误", 30);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name_authentication;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    public String getTitleCenter() {
        return "实名认证";
    }
}
