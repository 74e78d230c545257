/*
 * Shows the store's staff list in a pull-to-refresh RecyclerView and opens the staff detail, job
 * management and add-staff screens from it. onCreate sets up the header and adapter, sends the
 * first list request, then attaches listeners. getData posts to the employee-list endpoint and,
 * when status is 1, fills mList and hands it to the adapter; a max_id of -1 marks a full reload
 * that drops the old list. Each child screen is started with request code 666, and any of them
 * returning RESULT_OK triggers the same full reload.
 */
package com.galvevia.merchant.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.StaffManageAdapter;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.UserInfoBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.MySwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 员工管理界面
 */
public class StaffManageActivity extends BaseActivity {
    /**
     * The view fields are package-private and unassigned here; StaffManageActivity_ViewBinding
     * sets them from the layout, and they are null again after unbind.
     */
    ImageView ib_arrow;                //返回图标
    TextView tv_title;                 //头部标题
    TextView tv_right;                 //头部最后右边标题
    Button btn_add_staff;
    RecyclerView recyclerView;
    MySwipeRefreshLayout refreshLayout;// 下拉刷新的自定义view
    private StaffManageAdapter staffManagerAdapter;
    /**
     * Paging marker passed to getData; -1 means start over and replace mList. Every assignment in
     * this class sets it to -1, so each request is a full reload.
     */
    private int max_id = -1;
    /**
     * Rows backing the adapter; item clicks index into it, so it must stay the list that
     * setNewData last received.
     */
    private List<UserInfoBean> mList = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        // This layout must contain every id the view binding looks up, or binding fails.
        return R.layout.activity_staff_management;
    }

    @Override
    protected void updateUI(int type) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView must run before initListener, because the listener setup calls
        // staffManagerAdapter, which initView creates.
        initData();
        initListener();
    }

    private void initView() {
        tv_title.setText("员工管理"); //标题
        tv_right.setText("岗位管理"); //最后标题
        tv_right.setVisibility(View.VISIBLE);

        //下拉刷新，上拉加载更多控件管理初始化
        refreshLayout.setHeaderView(CreateHeadView());//设置下拉顶部试图
        //布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置适配器
        staffManagerAdapter = new StaffManageAdapter(R.layout.item_staff_manager_people,this);
        recyclerView.setAdapter(staffManagerAdapter);
        // The adapter shows this view in place of rows whenever its data is empty, such as after a
        // successful load that returns no staff.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_page, null);
        ImageView img_empty = emptyView.findViewById(R.id.img_empty);
        TextView tv_empty = emptyView.findViewById(R.id.tv_empty);
        img_empty.setImageResource(R.drawable.img_no_manager);
        tv_empty.setText("还没有添加员工哦〜");
        staffManagerAdapter.setEmptyView(emptyView);
    }

    private void initData() {
        getData(max_id);
    }

    private void initListener() {
        //下拉刷新监听
        refreshLayout.setTargetScrollWithLayout(true);  //决定滑动的时候内容view是否移动
        refreshLayout.setOnPullRefreshListener(new MySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {   //刷新的时候请求网络
                // Reset to -1 so getData's success path replaces mList rather than appending to
                // it.
                max_id = -1;
                getData(max_id);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        //添加适配器条目监听
        staffManagerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores positions outside mList, so a stale click cannot throw
                // IndexOutOfBoundsException.
                if (mList.size() > position) {
                    Intent intent = new Intent(StaffManageActivity.this, StaffSettingActivity.class);
                    // Sent under the key that StaffSettingActivity reads in initIntent.
                    intent.putExtra("userInfoBean", (Serializable) mList.get(position));
                    // Request code 666 is shared with the job-management and add-staff launches;
                    // onActivityResult reloads on RESULT_OK from any of the three.
                    startActivityForResult(intent, 666);
                }
            }
        });
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {   //返回
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_right.setOnClickListener(new NoDoubleClickListener() {   //岗位管理
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(StaffManageActivity.this, JobManageActivity.class);
                startActivityForResult(intent, 666);
            }
        });
        btn_add_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StaffManageActivity.this, ActivityAddStaff.class);
                startActivityForResult(intent, 666);
            }
        });
    }

    /**
     * 网络请求获取员工列表
     */
    private void getData(final int get_max_id) {
        // Posts with an empty parameter map, so get_max_id only decides whether results replace or
        // extend mList, not what the server returns. Both callbacks hide the loading dialog shown
        // here.
        toggleLoadDialog("show");
        Map<String, String> map = new HashMap<>();
        OKhttpUtils.getInstance().doPost(this, "https://api.merchant-service.example/api/v5.StoreEmploy/employList", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");
                // Stops the refresh spinner, whether the load came from a pull or from
                // onActivityResult starting it.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                Log.d("TAG", "response.TOSTRING = " + response.toString());
                try {
                    // Only a status of 1 counts as success; a missing status field takes the else
                    // branch.
                    if (response.has("status") && response.getInt("status") == 1) {
                        BaseResponse<List<UserInfoBean>> baseResponse =
                                JsonUtil.getInstance().getDataArray(response, UserInfoBean.class);
                        // With -1 a new list is created, so a reload returning 3 staff after an
                        // earlier 5 shows 3 rows, not 8.
                        if (get_max_id == -1) {
                            mList = new ArrayList<>();
                        }
                        mList.addAll(baseResponse.getData());
                        // The adapter receives the same list object that later item clicks read
                        // from.
                        staffManagerAdapter.setNewData(mList);
                        // An empty result ends load-more; a non-empty one marks it complete so
                        // further loading stays possible.
                        if (baseResponse.getData().size() > 0) {
                            staffManagerAdapter.loadMoreComplete();
                        } else {
                            staffManagerAdapter.loadMoreEnd();
                        }
                    } else {
                        // A failed status without a msg field leaves the load-more state untouched
                        // and shows no toast.
                        if (response.has("msg")) {
                            staffManagerAdapter.loadMoreFail();
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException thrown inside the try marks load-more as failed and shows a
                    // failure toast; rows already shown stay.
                    e.printStackTrace();
                    staffManagerAdapter.loadMoreFail();
                    ToastUtil.showToastWithImg(StaffManageActivity.this, "获取失败", 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                toggleLoadDialog("hidden");
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // On network failure the rows already shown stay; only the load-more state and a
                // toast change.
                staffManagerAdapter.loadMoreFail();
                ToastUtil.showToastWithImg(StaffManageActivity.this, "网络错误", 30);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a child screen that is cancelled causes no reload.
        if (resultCode == -1) {
            switch (requestCode) {
                case 666:
                    // Shows the spinner by hand, since this reload does not come from a pull;
                    // getData's callbacks turn it off.
                    refreshLayout.setRefreshing(true);
                    max_id = -1;
                    getData(max_id);
                    break;
            }
        }
    }

    /**
     * Builds the pull-down header: inflates the header layout, paints its container with the app
     * background color and loads the head icon through Glide, falling back to the logo label image
     * if loading fails.
     */
    private View CreateHeadView() {
        //添加下拉刷新的头部
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_head, null);
        ImageView imageView = headView.findViewById(R.id.image_view);
        RelativeLayout head_container = headView.findViewById(R.id.head_container);
        head_container.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        // AUTOMATIC lets Glide choose the disk-caching strategy for this resource.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.mipmap.icon_logo_label);
        Glide.with(this)
                .load(R.mipmap.icon_head)
                .apply(options)
                .into(imageView);
        return headView;
    }

}
