/*
 * Lists a store's positions in a recycler view and works in one of two modes, chosen by the
 * isSelectJob extra. In manage mode, the bottom button and each row's edit action open
 * JobSettingActivity. Deleting a row asks for confirmation, posts its id and reloads the list. In
 * select mode, the title gains a right-hand button, a row click records selectJob, and the bottom
 * button returns selectJob to the caller as the activity result. The list is fetched again on
 * every onResume, and the first position in a supplied userInfoBean is preselected.
 */
package com.galvevia.merchant.ui.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterJobManage;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.entity.JobBean;
import com.galvevia.merchant.entity.UserInfoBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;
import com.galvevia.merchant.view.WrapContentLinearLayoutManager;
import com.galvevia.merchant.view.recyclerview.RefreshLoadMoreRecyclerView;
import com.galvevia.merchant.view.recyclerview.YfListInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

public class JobManageActivity extends ThinksnsAbscractActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so isSelectJob is already set if
        // setCustomTitle or getTitleCenter is called from there.
        isSelectJob = getIntent().getBooleanExtra("isSelectJob",false);
        userInfoBean = (UserInfoBean) getIntent().getSerializableExtra("userInfoBean");
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from JobSettingActivity.
        // This plain RESULT_OK, with no data, stays the result unless the confirm button replaces
        // it with one carrying selectJob.
        initData();
        setResult(RESULT_OK);
    }

    @Override
    protected CustomTitle setCustomTitle() {
        if (isSelectJob){
            // Only select mode passes a right-hand label; getRightListener decides what that
            // button opens.
            return new LeftAndRightTitle(this,R.drawable.img_back,"新建");
        }
        return new LeftAndRightTitle(R.drawable.img_back,this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_job_manage;
    }

    @BindView(R.id.btn_add_job)
    Button btn_add_job;
    @BindView(R.id.rv_manage_job)
    RefreshLoadMoreRecyclerView rv_manage_job;

    private AdapterJobManage mAdapter;
    private boolean isSelectJob;

    private void initView() {
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this);
        rv_manage_job.setLayoutManager(wrapContentLinearLayoutManager);
        rv_manage_job.setHasFixedSize(true);
        rv_manage_job.setAutoLoadMorePageCount(20);
        // The adapter starts with an empty list and is filled by initData; isSelectJob is passed
        // on to it.
        mAdapter = new AdapterJobManage(this, rv_manage_job,new ArrayList(),isSelectJob);
        rv_manage_job.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new YfListInterface.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object) {
                // indexOf finds the clicked row by JobBean equality.
                mAdapter.setSelectPosition(mAdapter.getData().indexOf(object));
                // Stays null until a row is clicked or a current position is preselected, so
                // confirming without either returns a null selectJob.
                selectJob = (JobBean) object;
            }
        });
        mAdapter.setOnEditJobListener(new AdapterJobManage.OnEditJobListener() {
            @Override
            public void editJob(JobBean job) {
                Intent intent = new Intent(JobManageActivity.this, JobSettingActivity.class);
                // Editing passes position_id, while the add paths open JobSettingActivity without
                // it.
                intent.putExtra("position_id", job.getPosition_id());
                startActivity(intent);
            }

            @Override
            public void delJob(final JobBean job) {
                PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(JobManageActivity.this);
                builder.setMessage("删除岗位后，已关联该岗位的员工账号将会失去该岗位权限", 16);
                builder.setTitle("温馨提示", 18);
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Map<String, String> map = new HashMap<>();
                                // Appending an empty string turns position_id into the String the
                                // map needs, whatever its type.
                                map.put("position_id", job.getPosition_id() + "");
                                OKhttpUtils.getInstance().doPost(JobManageActivity.this, "https://api.shop-backend.example/api/v5.StorePosition/delete", map, new JsonResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, JSONObject response) {
                                        smallDialog.dismiss();
                                        if (JsonUtil.getInstance().isSuccess(response)){
                                            ToastUtil.showToastWithImg(JobManageActivity.this,"删除成功",10);
                                            // After a successful delete, the whole list is fetched
                                            // again instead of the row being removed locally.
                                            initData();
                                        }else {
                                            ToastUtil.showToastWithImg(JobManageActivity.this,JsonUtil.getInstance().getMsgFromResponse(response, ""),30);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String msg) {
                                        smallDialog.dismiss();
                                        ToastUtil.showToastWithImg(JobManageActivity.this,"网络错误",30);
                                    }
                                });
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create();
            }
        });
        // In select mode the same button confirms the choice instead of adding a position.
        btn_add_job.setText(isSelectJob?"确定":"新建岗位");
        btn_add_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelectJob){
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("selectJob",selectJob);
                    setResult(RESULT_OK,resultIntent);
                    // finish follows setResult directly, so the caller receives the chosen job as
                    // soon as this screen closes.
                    finish();
                } else {
                    Intent intent = new Intent(JobManageActivity.this,JobSettingActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        // The list request sends an empty parameter map.
        OKhttpUtils.getInstance().doPost(JobManageActivity.this, "https://api.shop-backend.example/api/v5.StorePosition/lists", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                smallDialog.dismiss();
                if (JsonUtil.getInstance().isSuccess(response)){
                    List<JobBean> dataArrayByName = JsonUtil.getInstance().getDataArrayByName(response, "data", JobBean.class);
                    // Clearing before adding keeps repeated resumes from stacking duplicate rows.
                    mAdapter.clear();
                    mAdapter.addData(dataArrayByName);
                    if (userInfoBean!=null&&!NullUtil.isListEmpty(userInfoBean.getPosition_lists())){
                        // Only the first entry of position_lists is used. If that job is missing
                        // from the fetched list, indexOf gives -1, which is still passed to
                        // setSelectPosition, while selectJob keeps whatever it held before.
                        int index = mAdapter.getData().indexOf(userInfoBean.getPosition_lists().get(0));
                        mAdapter.setSelectPosition(index);
                        if (index >= 0) {
                            selectJob = (JobBean) mAdapter.getData().get(index);
                        }
                    }
                }else {
                    // On a non-success response the rows are left as they were and the adapter is
                    // switched to mode 3.
                    mAdapter.changeMode(3);
                }
            }

            @Override
            public void onFailure(int statusCode, String httpMsg) {
                smallDialog.dismiss();
                // A network failure only toasts; the rows already shown stay in place.
                ToastUtil.showToastWithImg(JobManageActivity.this,"网络错误",30);
            }
        });

    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens JobSettingActivity with no position_id, the same way the add button does
                // in manage mode.
                Intent intent = new Intent(JobManageActivity.this,JobSettingActivity.class);
                startActivity(intent);
            }
        };
    }

    @Override
    public String getTitleCenter() {
        return isSelectJob?"选择岗位":"岗位管理";
    }
    /**
     * Optional extra; only its position_lists are read, to preselect a row.
     */
    private UserInfoBean userInfoBean;
    /**
     * Set by a row click or by the preselection in initData, and sent back as the selectJob extra.
     */
    private JobBean selectJob;
}
