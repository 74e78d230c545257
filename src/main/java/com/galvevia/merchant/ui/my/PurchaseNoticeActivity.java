/*
 * Shows a paged list of purchase notices fetched from the backend, with pull-to-refresh, load-more
 * and a button that opens the system notification settings. onCreate must run initView, initData
 * and initListener in that order, because initData creates the adapter that initListener attaches
 * the load-more listener to. All loading goes through getData, whose callback either replaces or
 * extends mList and then moves the max_id cursor forward. onResume rechecks whether notifications
 * are enabled each time the screen returns, so the settings button hides itself once the user has
 * turned them on.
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
import com.galvevia.merchant.adapter.PurchaseNotice;
import com.galvevia.merchant.adapter.PurchaseNoticeAdapter;
import com.galvevia.merchant.entity.BaseResponse;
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

public class PurchaseNoticeActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ib_arrow)
    ImageView ib_arrow;
    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private PurchaseNoticeAdapter purchaseNoticeAdapter;
    /**
     * Paging cursor: -1 means "first page", so getData sends no max_id and the next success
     * replaces the list; otherwise it holds the id of the last notice received, which the next
     * load-more sends back.
     */
    private int max_id = -1;
    /**
     * Holds every notice loaded since the last first-page request; on each success the whole list
     * is passed to the adapter again.
     */
    private List<PurchaseNotice> mList = new ArrayList<>();
    @BindView(R.id.refreshLayout)
    MySwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_title.setText("采购通知");
        tv_right.setText("开启推送");
        tv_right.setVisibility(View.VISIBLE);
    }

    private void initData() {
        refreshLayout.setHeaderView(CreateHeadView());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        purchaseNoticeAdapter = new PurchaseNoticeAdapter(R.layout.item_mall_notice);
        recyclerView.setAdapter(purchaseNoticeAdapter);
        // Shown by the adapter in place of rows whenever its data is empty, including after a
        // refresh that returns no notices.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_page, null);
        ImageView imgEmpty = emptyView.findViewById(R.id.img_empty);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        imgEmpty.setImageResource(R.mipmap.icon_purchase_notice_empty);
        tvEmpty.setText("暂无通知哦〜");
        purchaseNoticeAdapter.setEmptyView(emptyView);
        // The first request is sent with the cursor at -1, so it starts from the first page.
        getData(max_id);
    }

    private void initListener() {
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_right.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                intentSystemSet();
            }
        });
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPullRefreshListener(new MySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh resets the cursor so the response replaces the list instead of
                // being appended to it.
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

        purchaseNoticeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more reuses whatever cursor the previous success stored; it is unchanged
                // after an empty page or a failure, so a retry asks for the same page.
                getData(max_id);
            }
        });
    }

    /**
     * The parameter shadows the field: the callback tests this captured value to decide between
     * replacing and appending, and writes the new cursor through
     * PurchaseNoticeActivity.this.max_id.
     */
    private void getData(final int max_id) {
        toggleLoadDialog("show");
        OKhttpUtils okHttpUtils = OKhttpUtils.getInstance();
        String URL = "https://api.shop-backend.example/api/v5.user/notificationMarket";
        Map<String, String> map = new HashMap<>();
        if (max_id != -1) {
            map.put("max_id", max_id + "");
        }
        okHttpUtils.doPost(this, URL, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");
                // The callback can arrive after unbind has set the bound view fields to null, so
                // the refresh layout is checked first.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                Log.d("TAG", "response.TOSTRING = " + response.toString());
                try {
                    // Only status 1 counts as success; any other value, or no status at all, falls
                    // through to the error branch and marks load-more as failed.
                    if (response.has("status") && response.getInt("status") == 1) {
                        BaseResponse<List<PurchaseNotice>> bean = JsonUtil.getInstance().getDataArray(response, PurchaseNotice.class);
                        // A first-page response starts a fresh list, so rows from earlier pages
                        // are dropped on refresh.
                        if (max_id == -1) {
                            mList = new ArrayList<>();
                        }
                        mList.addAll(bean.getData());
                        purchaseNoticeAdapter.setNewData(mList);
                        if (bean.getData().size() > 0) {
                            // The cursor becomes the id of the last item in this page; for
                            // example, a page whose last item has id 41 makes the next load-more
                            // send max_id=41.
                            PurchaseNoticeActivity.this.max_id = bean.getData().get(bean.getData().size() - 1).getId();
                            purchaseNoticeAdapter.loadMoreComplete();
                        } else {
                            // An empty page tells the adapter there is nothing more to load.
                            purchaseNoticeAdapter.loadMoreEnd();
                        }

                    } else {
                        if (response.has("msg")) {
                            ToastUtil.showToastWithImg(PurchaseNoticeActivity.this, response.getString("msg"), 30);
                        }
                        purchaseNoticeAdapter.loadMoreFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON error inside the success handler is reported like a failed load, so
                    // the load-more footer can offer a retry.
                    purchaseNoticeAdapter.loadMoreFail();
                    ToastUtil.showToastWithImg(PurchaseNoticeActivity.this, "获取失败", 30);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                toggleLoadDialog("hidden");
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                purchaseNoticeAdapter.loadMoreFail();
                ToastUtil.showToastWithImg(PurchaseNoticeActivity.this, "网络错误", 30);
            }
        });
    }

    private void setSwitchStatus(boolean pushState) {
        // The button is only needed while notifications are off, so it is hidden when they are
        // enabled and shown again if they are turned off.
        if (pushState == true) {
            tv_right.setVisibility(View.GONE);
        } else {
            tv_right.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setSwitchStatus(isNotifyOpened());
    }

    private boolean isNotifyOpened() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        boolean isOpened = notificationManagerCompat.areNotificationsEnabled();
        return isOpened;
    }

    private void intentSystemSet() {
        Intent localIntent = new Intent();
        // The settings screen is opened in a new task, on the app-details page for this app's own
        // package.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(localIntent);
    }

    /**
     * Builds the header view for the pull-to-refresh layout, loading a local image through Glide
     * with a fallback image if loading fails.
     */
    private View CreateHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_head, null);
        ImageView imageView = view.findViewById(R.id.image_view);
        RelativeLayout relativeLayout = view.findViewById(R.id.head_container);
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.mipmap.icon_logo_label);//设置错误图片
        Glide.with(this).load(R.mipmap.icon_head).apply(options).into(imageView);
        return view;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_purchase_notice;
    }

    @Override
    protected void updateUI(int msgId) {

    }


}
