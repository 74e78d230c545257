/*
 * Shows a paged list of the store's payment-received notifications, with pull-to-refresh and
 * load-more. It also offers a button that opens the app's system settings when notifications are
 * off. onCreate sets up the views, the list and the listeners, then asks for the first page.
 * getData posts to the server and merges each page into mList, which the adapter then shows. The
 * max_id field is the paging cursor shared by the first load, refresh and load-more: -1 asks for a
 * fresh list, and any other value asks for the page after that id. onResume rechecks the system
 * notification setting each time the screen is shown.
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
import com.galvevia.merchant.adapter.ReceiptNoticeAdapter;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.StoreNotification;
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

public class ReceiptNoticeActivity extends BaseActivity {

    //标题
    @BindView(R.id.tv_title)
    TextView tv_title;
    //返回按钮
    @BindView(R.id.ib_arrow)
    ImageView ib_arrow;
    //通知按钮
    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    MySwipeRefreshLayout refreshLayout;

    /**
     * Built in initData, so initListener must run after it, or setting the load-more listener
     * would hit a null adapter.
     */
    private ReceiptNoticeAdapter receiptNoticeAdapter;

    /**
     * Paging cursor. -1 means no cursor and a full reload. After each non-empty page it holds the
     * id of that page's last item, which the next load-more sends as max_id.
     */
    private int max_id = -1;

    /**
     * Rows shown by the adapter. A refresh swaps in a new list only when its response arrives, so
     * the old rows stay visible until then.
     */
    private List<StoreNotification> mList = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_receipt_notice;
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
        tv_title.setText("收款通知");
        tv_right.setText("开启推送");
        // Visible by default. onResume runs after onCreate and hides it once notifications are
        // found to be enabled.
        tv_right.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // Custom pull header built by CreateHeadView, shown while the user drags to refresh.
        refreshLayout.setHeaderView(CreateHeadView());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        receiptNoticeAdapter = new ReceiptNoticeAdapter(R.layout.item_receipt_notice, this);
        recyclerView.setAdapter(receiptNoticeAdapter);

        // Inflated without a parent. The adapter shows this placeholder whenever its data list is
        // empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_page, null);
        ImageView img_empty = (ImageView) emptyView.findViewById(R.id.img_empty);
        TextView tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty);
        img_empty.setImageResource(R.mipmap.icon_receipt_notice_empty);
        tv_empty.setText("暂无通知哦〜");
        receiptNoticeAdapter.setEmptyView(emptyView);
        // max_id is still -1 here, so the first request carries no max_id and fills the list from
        // scratch.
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
                // Resetting the cursor makes getData treat the response as a full replacement of
                // mList.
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

        receiptNoticeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Sends the cursor left by the last non-empty page. For example, if that page
                // ended with id 41, the request carries max_id=41.
                getData(max_id);
            }
        });
    }

    /**
     * Fetches one page of store notifications. With maxID == -1 the list is replaced; otherwise
     * the page is appended. The refresh spinner is stopped on both success and network failure.
     */
    private void getData(final int maxID) {
        toggleLoadDialog("show");
        Map<String, String> params = new HashMap<>();
        // With -1 the parameter is left out entirely rather than sent as "-1".
        if (maxID != -1) {
            params.put("max_id", "" + maxID);
        }
        OKhttpUtils.getInstance().doPost(this, "https://apib.merchantapp.example/api/v5.user/notificationStore", params, new
                JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        toggleLoadDialog("hidden");
                        // The field is set to null when the view bindings are cleared, so this
                        // check covers a response that arrives after that.
                        if (null != refreshLayout) {
                            refreshLayout.setRefreshing(false);
                        }
                        Log.d("TAG", "response.TOSTRING = " + response.toString());
                        try {
                            // A missing or non-1 status counts as a failure. The server's msg is
                            // toasted only when one is present.
                            if (response.has("status") && response.getInt("status") == 1) {
                                BaseResponse<List<StoreNotification>> listBaseResponse = JsonUtil.getInstance().getDataArray
                                        (response, StoreNotification.class);
                                // Tests the maxID this request was made with, not the field. A
                                // load-more response is therefore appended even if a refresh has
                                // reset max_id in the meantime.
                                if (maxID == -1) {
                                    //刷新
                                    mList = new ArrayList<>();
                                }
                                mList.addAll(listBaseResponse.getData());
                                receiptNoticeAdapter.setNewData(mList);
                                // An empty page marks the end of the list with loadMoreEnd, and
                                // max_id keeps its previous value.
                                if (listBaseResponse.getData().size() > 0) {
                                    // Takes the id of the page's last element; a page whose last
                                    // item has id 51 sets max_id to 51 for the next load-more.
                                    max_id = listBaseResponse.getData().get(listBaseResponse.getData().size() - 1).getId();
                                    receiptNoticeAdapter.loadMoreComplete();
                                } else {
                                    receiptNoticeAdapter.loadMoreEnd();
                                }
                            } else if (response.has("msg")) {
                                receiptNoticeAdapter.loadMoreFail();
                                ToastUtil.showToastWithImg(ReceiptNoticeActivity.this, response.getString("msg"), 30);
                            }
                        } catch (JSONException e) {
                            // Any JSONException from reading status or msg lands here, and is
                            // reported as a failed load-more plus a toast.
                            e.printStackTrace();
                            receiptNoticeAdapter.loadMoreFail();
                            ToastUtil.showToastWithImg(ReceiptNoticeActivity.this, "获取失败", 30);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                        // A network failure also hides the dialog, stops the spinner and marks the
                        // load-more as failed.
                        toggleLoadDialog("hidden");
                        if (null != refreshLayout) {
                            refreshLayout.setRefreshing(false);
                        }
                        receiptNoticeAdapter.loadMoreFail();
                        ToastUtil.showToastWithImg(ReceiptNoticeActivity.this, "网络错误", 30);
                    }
                });
    }

    /**
     * Hides the push button when notifications are on and shows it otherwise.
     */
    private void setSwitchStatus(boolean isOpen) {
        if (isOpen) {
            tv_right.setVisibility(View.GONE);
        } else {
            tv_right.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so coming back from the system settings updates the button.
        boolean isOpen = isNotifyOpened();
        setSwitchStatus(isOpen);
    }

    /**
     * 获取通知权限,监测是否开启了系统通知
     */
    private boolean isNotifyOpened() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        boolean isOpened = manager.areNotificationsEnabled();
        return isOpened;
    }

    /**
     * 前往系统设置
     */
    private void intentSystemSet() {
        Intent localIntent = new Intent();
        // The settings screen opens as a new task. The data URI carries this app's package name,
        // so the app's own details page is shown.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(localIntent);
    }

    private View CreateHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_head, null);
        ImageView image_view = (ImageView) view.findViewById(R.id.image_view);
        RelativeLayout head_container = (RelativeLayout) view.findViewById(R.id.head_container);
        // The header background uses colorBackground. Glide loads the head image with automatic
        // disk caching and shows icon_logo_label if loading fails.
        head_container.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.mipmap.icon_logo_label);
        Glide.with(this)
                .load(R.mipmap.icon_head)
                .apply(options)
                .into(image_view);
        return view;
    }

}
