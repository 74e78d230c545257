/*
 * Shows a paged list of mall notifications fetched from a server, with a shortcut to the system
 * notification settings. onCreate sets up the title bar, then builds the list, adapter, empty view
 * and refresh header and loads the first page, and finally wires the listeners. Paging is keyed by
 * max_id: -1 means start from the top, and any other value is the id of the last notice received
 * so far. Pull-to-refresh resets max_id, while load-more reuses it. mList collects the pages and
 * is handed back to the adapter after each response, and each onResume shows or hides the "开启推送"
 * button from the current notification permission.
 */
package com.galvevia.merchant.ui.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.MallNoticeAdapter;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.MallNotice;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城通知
 */
public class MallNoticeActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.ib_arrow)
    ImageView ib_arrow;

    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    MySwipeRefreshLayout refreshLayout;

    MallNoticeAdapter mallNoticeAdapter;

    /**
     * Paging cursor shared by getData's response handler and the refresh and load-more listeners;
     * -1 stands for "first page" and is never sent to the server.
     */
    private int max_id = -1;

    /**
     * Holds notices from every page loaded so far; a first-page response replaces it with a new
     * list, and later pages are appended.
     */
    private List<MallNotice> mList  = new ArrayList<>();
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_mall_notice;
    }

    @Override
    protected void updateUI(int msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initData must run before initListener, because initListener registers the load-more
        // listener on mallNoticeAdapter, which initData creates; in the other order the adapter
        // would still be null.
        initData();
        initListener();
    }

    private void initView(){
        tv_title.setText("商城通知");
        tv_right.setText("开启推送");
        // Visible by default; onResume runs after onCreate and hides it again when notifications
        // are already enabled.
        tv_right.setVisibility(View.VISIBLE);
    }

    private void initData(){
        refreshLayout.setHeaderView(CreateHeadView());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mallNoticeAdapter = new MallNoticeAdapter(R.layout.item_mall_notice);
        recyclerView.setAdapter(mallNoticeAdapter);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_page, null);
        ImageView img_empty = emptyView.findViewById(R.id.img_empty);
        TextView tv_empty = emptyView.findViewById(R.id.tv_empty);
        img_empty.setImageResource(R.mipmap.icon_mall_notice_empty);
        tv_empty.setText("暂无通知哦〜");
        mallNoticeAdapter.setEmptyView(emptyView);
        getData(max_id);
    }

    private void initListener(){
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        tv_right.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                intentSystemSet();
            }
        });
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPullRefreshListener(new MySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor makes getData omit max_id and replace mList instead of
                // appending to it.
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

        mallNoticeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Sends the cursor left by the last non-empty page so the request continues after
                // that notice; e.g. if the previous page ended with id 21, max_id=21 is posted.
                getData(max_id);
            }
        });
    }


    /**
     * Posts one page request and merges the result into the list. maxID is captured per call, so
     * the handler decides replace or append from the cursor actually sent, not from the field.
     * Every outcome hides the load dialog and tells the adapter whether load-more completed, ended
     * or failed.
     */
    private void getData(final int maxID) {
        toggleLoadDialog("show");
        Map<String, String> maps = new HashMap<>();
        if (maxID != -1){
            maps.put("max_id", maxID+"");
        }
        OKhttpUtils.getInstance().doPost(this, "https://api.example/api/v5.user/notificationMall", maps, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                Log.d("TAG", "response.TOSTRING = " + response.toString());
                try {
                    // Only status 1 counts as success; a missing status or any other value takes
                    // the error branch, which shows the server's msg when one is present.
                    if (response.has("status") && response.getInt("status") == 1) {
                        BaseResponse baseResponse = JsonUtil.getInstance().getDataArray(response, MallNotice.class);
                        if (maxID == -1) {
                            mList = new ArrayList<>();
                        }
                        mList.addAll((List<MallNotice>) baseResponse.getData());
                        mallNoticeAdapter.setNewData(mList);
                        // An empty page means no more notices remain, so loadMoreEnd stops further
                        // load-more calls. A non-empty page moves the cursor to its last item's
                        // id; e.g. a page with ids 30 down to 21 sets max_id to 21.
                        if (((List<MallNotice>) baseResponse.getData()).size() > 0) {
                            max_id = ((List<MallNotice>) baseResponse.getData()).get(((List<MallNotice>) baseResponse.getData()).size() - 1).getId();
                            mallNoticeAdapter.loadMoreComplete();
                        } else {
                            mallNoticeAdapter.loadMoreEnd();
                        }
                    } else {
                        if (response.has("msg")){
                            ToastUtil.showToastWithImg(MallNoticeActivity.this, response.getString("msg"), 30);
                        }
                        mallNoticeAdapter.loadMoreFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mallNoticeAdapter.loadMoreFail();
                    ToastUtil.showToastWithImg(MallNoticeActivity.this, "获取失败", 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String responseMsg) {
                // Like the success path, this branch stops any pull-to-refresh indicator.
                toggleLoadDialog("hidden");
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                mallNoticeAdapter.loadMoreFail();
                ToastUtil.showToastWithImg(MallNoticeActivity.this, "网络错误", 30);
            }
        });
    }

    private boolean isNotifyOpened() {
        NotificationManagerCompat manangerCompat=NotificationManagerCompat.from(this);
        return  manangerCompat.areNotificationsEnabled();
    }

    private void setSwitchStatus(boolean isOpenedNotifi){
        if (isOpenedNotifi) {
            tv_right.setVisibility(View.GONE);
        }else {
            tv_right.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from the settings screen opened by
        // intentSystemSet updates the button without reloading the list.
        setSwitchStatus(isNotifyOpened());
    }
    private void intentSystemSet(){
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens this app's details page in system settings, where notifications can be switched
        // on; the package name in the Uri selects which app's page is shown.
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(localIntent);
    }

    /**
     * Builds the header shown by the pull-to-refresh layout: Glide loads the head icon onto the
     * colorBackground container and falls back to the logo label image if loading fails.
     */
    private View CreateHeadView() {

        View view = LayoutInflater.from(this).inflate(R.layout.layout_head, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);

        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.head_container);
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.mipmap.icon_logo_label);

        Glide.with(this).load(R.mipmap.icon_head).apply(requestOptions).into(imageView);

        return view;
    }
}
