/*
 * Adds an already registered user as a staff member of the store in three steps. The phone number
 * is looked up through StoreEmploy/search, a position is picked in JobManageActivity, and the
 * enabled switch is set. userInfoBean and position_id_string are the state the add button checks,
 * and the button calls addStaff only once a user has been found and a position chosen. addStaff
 * posts the user's uid, the position id and 1 or 0 for the switch to StoreEmploy/add. A successful
 * add ends the screen with RESULT_OK; any failure keeps the screen open and shows a toast.
 */
package com.galvevia.merchant.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.JobBean;
import com.galvevia.merchant.entity.UserInfoBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

/**
 * 添加员工：按手机号查找已注册用户，选择岗位和启用状态后添加（v5:StoreEmploy/search、add）。
 * Returns RESULT_OK after a successful add so StaffManageActivity reloads its list.
 */
public class ActivityAddStaff extends BaseActivity {

    /**
     * Request code that marks the position picker's result in onActivityResult.
     */
    private static final int SELECT_JOB = 345;

    private ImageView ib_arrow;
    private TextView tv_title;
    private EditText et_phone;
    private TextView tv_search;
    private LinearLayout layout_user;
    private ImageView img_avatar;
    private TextView tv_name;
    private LinearLayout ll_staff;
    private TextView tv_type;
    private ImageView img_switch;
    private Button btn_add_staff;

    /**
     * User returned by the last successful search; null until one is found, and reset to null when
     * the server rejects a search.
     */
    private UserInfoBean userInfoBean;
    /**
     * Id of the chosen position as a string; empty means none has been chosen yet, which blocks
     * adding.
     */
    private String position_id_string = "";
    /**
     * Whether the new staff member is enabled; defaults to on and is sent as is_use.
     */
    private boolean switchOn = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_add_staff;
    }

    @Override
    protected void updateUI(int msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        ib_arrow = findViewById(R.id.ib_arrow);
        tv_title = findViewById(R.id.tv_title);
        et_phone = findViewById(R.id.et_phone);
        tv_search = findViewById(R.id.tv_search);
        layout_user = findViewById(R.id.layout_user);
        img_avatar = findViewById(R.id.img_avatar);
        tv_name = findViewById(R.id.tv_name);
        ll_staff = findViewById(R.id.ll_staff);
        tv_type = findViewById(R.id.tv_type);
        img_switch = findViewById(R.id.img_switch);
        btn_add_staff = findViewById(R.id.btn_add_staff);

        tv_title.setText("添加员工");
        // The user card stays hidden until a search returns a user.
        layout_user.setVisibility(View.GONE);
        img_switch.setImageResource(switchOn ? R.mipmap.switch_on : R.mipmap.switch_off);
        tv_type.setText("待选择");
        // The red 待选择 marks that no position has been picked; onActivityResult turns the text grey
        // once one is.
        tv_type.setTextColor(getResources().getColor(R.color.text_red));
    }

    private void initListener() {
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String phone = et_phone.getText().toString().trim();
                // An empty or blank phone number is rejected before any request is made; otherwise
                // the trimmed number is searched.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToastWithImg(ActivityAddStaff.this, "请输入员工手机号", 20);
                    return;
                }
                searchUser(phone);
            }
        });
        img_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips the local flag and the icon; nothing is sent until the add request.
                switchOn = !switchOn;
                img_switch.setImageResource(switchOn ? R.mipmap.switch_on : R.mipmap.switch_off);
            }
        });
        ll_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityAddStaff.this, JobManageActivity.class);
                // The isSelectJob extra asks the position screen for a selection; the result comes
                // back in onActivityResult under SELECT_JOB.
                intent.putExtra("isSelectJob", true);
                startActivityForResult(intent, SELECT_JOB);
            }
        });
        btn_add_staff.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Checks in order, a found user first and then a position, so the first missing
                // piece is the one reported.
                if (userInfoBean == null) {
                    ToastUtil.showToastWithImg(ActivityAddStaff.this, "请先查找员工", 20);
                } else if (NullUtil.isStringEmpty(position_id_string)) {
                    ToastUtil.showToastWithImg(ActivityAddStaff.this, "请选择岗位", 30);
                } else {
                    addStaff();
                }
            }
        });
    }

    private void searchUser(String phone) {
        toggleLoadDialog("show");
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        OKhttpUtils.getInstance().doPost(this, "https://api.merchant-service.example/api/v5.StoreEmploy/search", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // Both callbacks hide the loading dialog shown at the start of the search.
                toggleLoadDialog("hidden");
                if (JsonUtil.getInstance().isSuccess(response)) {
                    // The returned data may still be null; showUser hides the card in that case.
                    userInfoBean = JsonUtil.getInstance().getDataObject(response, UserInfoBean.class).getData();
                    showUser();
                } else {
                    userInfoBean = null;
                    layout_user.setVisibility(View.GONE);
                    ToastUtil.showToastWithImg(ActivityAddStaff.this, JsonUtil.getInstance().getMsgFromResponse(response, "未找到该用户"), 20);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                toggleLoadDialog("hidden");
                // A network failure leaves any previously found user selected and shown.
                ToastUtil.showToastWithImg(ActivityAddStaff.this, "网络错误", 30);
            }
        });
    }

    private void showUser() {
        if (userInfoBean == null) {
            layout_user.setVisibility(View.GONE);
            return;
        }
        layout_user.setVisibility(View.VISIBLE);
        tv_name.setText(userInfoBean.getUname());
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.mipmap.icon_default_avatar).error(R.mipmap.icon_default_avatar);
        // For a user without avatar data null is loaded, and Glide then shows the default avatar
        // set as the placeholder and error image.
        String avatar = userInfoBean.getAvatar() != null ? userInfoBean.getAvatar().getAvatar_middle() : null;
        Glide.with(this).load(avatar).apply(options).into(img_avatar);
    }

    private void addStaff() {
        toggleLoadDialog("show");
        Map<String, String> map = new HashMap<>();
        // The uid comes from the searched user, which the button handler has already checked is
        // not null.
        map.put("uid", userInfoBean.getUid() + "");
        map.put("position_id_string", position_id_string);
        // Example: with the switch left on, is_use is sent as "1".
        map.put("is_use", switchOn ? "1" : "0");
        OKhttpUtils.getInstance().doPost(this, "https://api.merchant-service.example/api/v5.StoreEmploy/add", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");
                if (JsonUtil.getInstance().isSuccess(response)) {
                    ToastUtil.showToastWithImg(ActivityAddStaff.this, JsonUtil.getInstance().getMsgFromResponse(response, "添加成功"), 10);
                    // RESULT_OK tells the caller that a staff member was added.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showToastWithImg(ActivityAddStaff.this, JsonUtil.getInstance().getMsgFromResponse(response, "请求失败"), 20);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                toggleLoadDialog("hidden");
                ToastUtil.showToastWithImg(ActivityAddStaff.this, "网络错误", 30);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results, other request codes and missing data; a null JobBean also
        // leaves the current choice as it was.
        if (resultCode == RESULT_OK && requestCode == SELECT_JOB && data != null) {
            JobBean jobBean = (JobBean) data.getSerializableExtra("selectJob");
            if (jobBean != null) {
                tv_type.setText(jobBean.getPosition_name());
                tv_type.setTextColor(getResources().getColor(R.color.text_999));
                // The numeric position id becomes the string later sent as position_id_string.
                position_id_string = jobBean.getPosition_id() + "";
            }
        }
    }
}
