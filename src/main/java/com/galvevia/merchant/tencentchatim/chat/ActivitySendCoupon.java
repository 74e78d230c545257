/*
 * Shows the shop's coupons in a pull-to-refresh list and returns the one the user checks. onCreate
 * builds the views, then registers the refresh listener and shows the loading dialog, then
 * requests page 1. Each response from the "MallCoupon"/"coupon_list" post either replaces or
 * extends the shared datas list that the adapter displays. Pulling down resets page to 1 and
 * pulling up fetches the next page. The title's right button sends the first checked coupon back
 * through both setResult and the static mCallBack, then closes the activity.
 */
package com.galvevia.merchant.tencentchatim.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterSendCoupon;
import com.galvevia.merchant.entity.ModelCoupon;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.tencentchatim.base.IUIKitCallBack;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.EmptyLayout;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功 能: 选择店铺优惠券并发送
 */

public class ActivitySendCoupon extends ThinksnsAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private ListView mListView;
    /**
     * Its mode also serves as the "more pages" flag: BOTH allows pull-up loading, PULL_FROM_START
     * stops it.
     */
    private PullToRefreshListView tv_pull_refresh_list;
    /**
     * Next page to request; it advances only after a non-empty page arrives, so a failed or empty
     * load retries the same page.
     */
    private int page=1;
    private EmptyLayout mEmptyLayout;
    private AdapterSendCoupon adapter;
    /**
     * Owned by this activity and handed to the adapter by reference, so it must be changed in
     * place and followed by notifyDataSetChanged.
     */
    private List<ModelCoupon> datas = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(ActivitySendCoupon.this, R.drawable.img_back, "发送");
    }

    @Override
    public String getTitleCenter() {
        return "店铺优惠券";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initEvent and initListData use the list view, adapter and empty layout
        // that initView creates.
        initView();
        initEvent();
        initListData();
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first checked coupon is sent, and the return after finish keeps the
                // "select a coupon" toast from showing.
                for (int x = 0; x < datas.size(); x++) {
                    if (datas.get(x).isIs_check()) {
                        ModelCoupon modelCoupon = datas.get(x);
                        Intent i = new Intent();
                        i.putExtra("modelCoupon", modelCoupon);
                        setResult(RESULT_OK, i);
                        // The same result Intent goes to the static callback when one is set.
                        if(mCallBack!=null){
                            mCallBack.onSuccess(i);
                        }
                        finish();
                        return;
                    }
                }
                ToastUtil.showToastWithImg(ActivitySendCoupon.this, "请选择优惠券", 20);
            }
        };
    }

    private void initListData() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("page", page + "");
        OKhttpUtils.getInstance().doPost(this, new String[]{"MallCoupon", "coupon_list"}, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject response) {
                // The dialog and refresh spinner are closed before the result is checked, so every
                // response ends the loading state.
                hideDialog(smallDialog);
                if (tv_pull_refresh_list != null)
                    tv_pull_refresh_list.onRefreshComplete();
                if (JsonUtil.getInstance().isSuccess(response)) {
                    List<ModelCoupon> coupons = (List<ModelCoupon>) JsonUtil.getInstance().getDataArray(response, ModelCoupon.class).getData();
                    if (coupons != null && coupons.size() > 0) {
                        // A fresh first page replaces the old rows, which keeps a pull-down
                        // refresh from duplicating coupons.
                        if (page == 1) {
                            datas.clear();
                        }
                        datas.addAll(coupons);
                        adapter.notifyDataSetChanged();
                        page++;
                        // A page of fewer than 20 is treated as the last one. For example, 20
                        // coupons on page 1 leave mode BOTH and page 2; if page 2 then brings 5,
                        // they are appended, page becomes 3, and pull-up loading stops.
                        tv_pull_refresh_list.setMode((coupons.size() < 20) ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
                        mEmptyLayout.setErrorType(4);
                    } else {
                        // An empty later page keeps the rows already shown and only switches off
                        // pull-up loading.
                        if (page == 1) {
                            mEmptyLayout.setErrorType(3);
                        }
                        tv_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    // A server-side failure shows the server's message, or the default text when
                    // it has none.
                    mEmptyLayout.setErrorType(3);
                    ToastUtil.showToastWithImg(ActivitySendCoupon.this, JsonUtil.getInstance().getMsgFromResponse(response, "暂无优惠券"), 30);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                hideDialog(smallDialog);
                // Network failure leaves the list, mode and page unchanged, so the user can simply
                // pull again.
                if (tv_pull_refresh_list != null)
                    tv_pull_refresh_list.onRefreshComplete();
                ToastUtil.showToastWithImg(ActivitySendCoupon.this, "网络错误", 30);
            }
        });
    }

    private void initEvent() {
        tv_pull_refresh_list.setOnRefreshListener(this);
        // The dialog opened here is closed by either response callback of the first request.
        showDialog(smallDialog);
    }

    private void initView() {
        // The user cannot dismiss the loading dialog by tapping outside it while the first page
        // loads.
        smallDialog.setCanceledOnTouchOutside(false);
        tv_pull_refresh_list = findViewById(R.id.pull_refresh_list);
        mListView = tv_pull_refresh_list.getRefreshableView();
        mListView.setDivider(null);
        adapter = new AdapterSendCoupon(ActivitySendCoupon.this, datas);
        mListView.setAdapter(adapter);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mEmptyLayout.setErrorType(4);
        mEmptyLayout.setErrorImag(R.drawable.img_no_coupon);
        mEmptyLayout.setNoDataContent("您还没有设置优惠券哦~");

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to page 1 makes the next success clear the list before adding rows.
        page = 1;
        initListData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        initListData();
    }

    /**
     * Static, so it is shared by all instances and outlives this activity; the send button calls
     * it only when it is not null.
     */
    public static IUIKitCallBack mCallBack;
}
