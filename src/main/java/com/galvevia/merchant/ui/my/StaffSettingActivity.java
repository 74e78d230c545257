/*
 * Edits one staff member passed in from the staff list: shows their name, positions and an enabled
 * switch, and lets the user pick a position, save, or remove the member. initIntent reads the
 * UserInfoBean extra, and initData turns it into employ_id, a comma-joined position_id_string and
 * the switch state. Picking a position goes through JobManageActivity with request code 345, whose
 * result replaces the selection with that single job. Save and remove each post to the server and,
 * on success, return RESULT_OK so the staff list reloads.
 */
package com.galvevia.merchant.ui.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.JobBean;
import com.galvevia.merchant.entity.UserInfoBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

/**
 * 员工设置
 */
public class StaffSettingActivity extends BaseActivity {
    ImageView ib_arrow;                //返回图标
    TextView tv_title;                 //头部标题
    TextView tv_right;                 //头部最后右边标题
    LinearLayout ll_staff;
    ImageView img_switch;
    TextView tv_name;                    //姓名
    TextView tv_type;
    Button btn_add_staff;
    private UserInfoBean userInfoBean;
    /**
     * Request code for the job picker; onActivityResult only reads results tagged with it.
     */
    private int Select_Job = 345;
    /**
     * Local enabled flag, sent as is_use "1" or "0" on save; toggling the image alone does not
     * contact the server.
     */
    private boolean switchOn = false;
    /**
     * Stays 0 if no UserInfoBean arrived.
     */
    private int employ_id;
    /**
     * Comma-separated position ids sent on save; while it is empty, save is refused.
     */
    private String position_id_string = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_staff_setting;
    }

    @Override
    protected void updateUI(int type) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initIntent must run first, since initData reads userInfoBean.
        initIntent();
        initView();
        initData();
        initListener();
    }

    private void initIntent() {
        // Null when the extra is missing; initData then fills in nothing and the views keep their
        // layout defaults.
        userInfoBean = (UserInfoBean) getIntent().getSerializableExtra("userInfoBean");
    }

    private void initView() {
        tv_title.setText("员工设置");
        tv_right.setText("移除");
        tv_right.setVisibility(View.VISIBLE);
    }

    private void initData() {
        if (userInfoBean != null) {
            employ_id = userInfoBean.getEmploy_id();
            if (!NullUtil.isListEmpty(userInfoBean.getPosition_lists())) {
                // Appends each id plus a comma, so ids 3 and 7 give "3,7,"; the trim below leaves
                // "3,7".
                for (int i = 0; i < userInfoBean.getPosition_lists().size(); i++) {
                    position_id_string = position_id_string + userInfoBean.getPosition_lists().get(i).getPosition_id() + ",";
                }
                if (position_id_string.length() > 0) {
                    position_id_string = position_id_string.substring(0, position_id_string.length() - 1);
                }
            }
            // Only is_use equal to 1 turns the switch on; any other value leaves it off.
            if (userInfoBean.getIs_use() == 1) {
                switchOn = true;
            }
            img_switch.setImageResource(switchOn ? R.mipmap.switch_on : R.mipmap.switch_off);
            tv_name.setText(userInfoBean.getUname());
            if (!NullUtil.isListEmpty(userInfoBean.getPosition_lists())) {
                String positons = "";
                // Names are joined with a trailing space, such as "Cashier Waiter ", for display
                // only.
                for (int i = 0; i < userInfoBean.getPosition_lists().size(); i++) {
                    positons = positons + userInfoBean.getPosition_lists().get(i).getPosition_name() + " ";
                }
                tv_type.setText(positons);
                tv_type.setTextColor(getResources().getColor(R.color.text_999));
            } else {
                tv_type.setText("待选择");
                tv_type.setTextColor(getResources().getColor(R.color.text_red));
            }
        }
    }

    private void initListener() {
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal goes through a two-button confirm dialog; only the first button's
                // listener posts the delete.
                UnitSociax.createTwoBtnDialog(StaffSettingActivity.this, "您确定移除吗？", 14, "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> map_state = new HashMap<>();
                        map_state.put("employ_id", employ_id + "");
                        OKhttpUtils.getInstance().doPost(StaffSettingActivity.this, "https://api.merchant-service.example/api/v5.StoreEmploy/delete", map_state, new JsonResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, JSONObject response) {
                                if (JsonUtil.getInstance().isSuccess(response)) {
                                    ToastUtil.showToastWithImg(StaffSettingActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, "成功"), 10);
                                    // RESULT_OK makes StaffManageActivity reload its list once
                                    // this screen closes.
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    ToastUtil.showToastWithImg(StaffSettingActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, "请求失败"), 20);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String error_msg) {
                                ToastUtil.showToastWithImg(StaffSettingActivity.this, "网络错误", 30);
                            }
                        });
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        });
        img_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips local state and the image; the change is sent when the save button is
                // pressed.
                switchOn = !switchOn;
                img_switch.setImageResource(switchOn ? R.mipmap.switch_on : R.mipmap.switch_off);
            }
        });
        ll_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StaffSettingActivity.this, JobManageActivity.class);
                // Opened with isSelectJob set, the current bean attached and request code
                // Select_Job, so the reply lands in onActivityResult.
                intent.putExtra("isSelectJob", true);
                intent.putExtra("userInfoBean", userInfoBean);
                startActivityForResult(intent, Select_Job);
            }
        });
        btn_add_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save is refused with a toast while position_id_string is empty.
                if (!NullUtil.isStringEmpty(position_id_string)) {
                    Map<String, String> map_state = new HashMap<>();
                    map_state.put("employ_id", employ_id + "");
                    map_state.put("position_id_string", position_id_string);
                    map_state.put("is_use", switchOn ? "1" : "0");
                    OKhttpUtils.getInstance().doPost(StaffSettingActivity.this, "https://api.merchant-service.example/api/v5.StoreEmploy/editor", map_state, new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            if (JsonUtil.getInstance().isSuccess(response)) {
                                // The returned bean replaces userInfoBean before the screen
                                // closes.
                                BaseResponse<UserInfoBean> mDataBaseResponse = JsonUtil.getInstance().getDataObject(response, UserInfoBean.class);
                                userInfoBean = mDataBaseResponse.getData();
                                ToastUtil.showToastWithImg(StaffSettingActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, "成功"), 10);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtil.showToastWithImg(StaffSettingActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, "请求失败"), 20);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            ToastUtil.showToastWithImg(StaffSettingActivity.this, "网络错误", 30);
                        }
                    });
                } else {
                    ToastUtil.showToastWithImg(StaffSettingActivity.this, "请选择岗位", 30);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode -1 is RESULT_OK; results without data or from other requests are ignored.
        if (resultCode == -1 && requestCode == Select_Job && data != null) {
            JobBean mJobBean = (JobBean) data.getSerializableExtra("selectJob");
            if (mJobBean != null) {
                tv_type.setText(mJobBean.getPosition_name());
                tv_type.setTextColor(getResources().getColor(R.color.text_999));
                // A picked job replaces any earlier selection, so "3,7" becomes just that job's
                // id, such as "7".
                position_id_string = mJobBean.getPosition_id() + "";
                // The bean's position list is cut down to the one picked job, matching
                // position_id_string.
                if (userInfoBean != null) {
                    List<JobBean> mJobBeanList = new ArrayList<>();
                    mJobBeanList.add(mJobBean);
                    userInfoBean.setPosition_lists(mJobBeanList);
                }
            }
        }
    }
}
