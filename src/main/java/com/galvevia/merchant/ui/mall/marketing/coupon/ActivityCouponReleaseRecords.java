/*
 * Lists coupon release records page by page and opens the detail screen for a tapped record.
 * onCreate builds the list and its empty state, registers the pull and item-click listeners, shows
 * the loading dialog and requests the first page of coupon_list with type 2. Each non-empty page
 * is appended to datas and advances page; pull-down resets page to 1 so the next result replaces
 * the list, and pull-up fetches the next page. A tap sends the record's coupon_id to
 * ActivityCouponReleaseDetail.
 */
package com.galvevia.merchant.ui.mall.marketing.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterCouponIssuance;
import com.galvevia.merchant.entity.ModelCoupon;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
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
 * com.galvevia.merchant.ui.mall.marketing.coupon
 * 优惠券发放记录页面
 */
public class ActivityCouponReleaseRecords extends ThinksnsAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private ListView mListView;
    private PullToRefreshListView tv_pull_refresh_list;
    private EmptyLayout mEmptyLayout;
    private AdapterCouponIssuance adapter;
    /**
     * Next page to request; it only advances after a non-empty page, so an empty pull-up asks for
     * the same page again next time.
     */
    private int page = 1;//页码
    /**
     * Backs the adapter and is indexed by item clicks, so it must stay in the same order as the
     * rows shown.
     */
    private List<ModelCoupon> datas = new ArrayList<>();//数据源


    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        initListData();
    }

    private void initView() {
        // Prevents taps outside the loading dialog from dismissing it before the first page
        // arrives.
        smallDialog.setCanceledOnTouchOutside(false);
        tv_pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mListView = tv_pull_refresh_list.getRefreshableView();
        mListView.setDivider(null);
        adapter = new AdapterCouponIssuance(this, datas, 1);
        mListView.setAdapter(adapter);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mEmptyLayout.setErrorType(4);
        // Sets the image and text used when the empty layout is switched to its no-data state.
        mEmptyLayout.setErrorImag(R.drawable.img_no_coupon);
        mEmptyLayout.setNoDataContent("暂无优惠券发放记录~");
    }

    private void initEvent() {
        tv_pull_refresh_list.setOnRefreshListener(this);
        // Shown here, before initListData in onCreate, and hidden by both response callbacks.
        showDialog(smallDialog);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityCouponReleaseRecords.this, ActivityCouponReleaseDetail.class);
                // Indexes datas with the id argument rather than position, so the lookup relies on
                // AdapterCouponIssuance returning the position as the item id; this list has no
                // header, so the two line up. Only coupon_id is passed, so the detail screen uses
                // its default type of 2.
                intent.putExtra("coupon_id", datas.get((int) id).getCoupon_id());
                startActivity(intent);

            }
        });

    }

    @Override
    public String getTitleCenter() {
        return "优惠券发放记录";
    }

    private void initListData() {
        Map<String, String> params = new HashMap<>();
        // Every request asks for coupon type 2.
        params.put("type", "2");//优惠券类型
        params.put("page", "" + page);

        OKhttpUtils.getInstance().doPost(this, new String[]{"MallCoupon", "coupon_list"}, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);
                tv_pull_refresh_list.onRefreshComplete();
                if (JsonUtil.getInstance().isSuccess(response)) {
                    // The result is cast unchecked to a list of ModelCoupon.
                    List<ModelCoupon> newDatas = (List<ModelCoupon>) JsonUtil.getInstance().getDataArray(response, ModelCoupon.class).getData();

                    if (newDatas.size() > 0) {
                        // Page 1 means the first load or a pull-down, so the old records are
                        // dropped before the new page is added.
                        if (page == 1) {
                            datas.clear();
                        }
                        datas.addAll(newDatas);
                        adapter.notifyDataSetChanged();
                        page++;
                        // Fewer than 20 records is taken as the last page and pull-up is turned
                        // off; a full page of 20 keeps both pull directions enabled.
                        tv_pull_refresh_list.setMode(newDatas.size() < 20 ? PullToRefreshBase.Mode.PULL_FROM_START
                                : PullToRefreshBase.Mode.BOTH);
                        mEmptyLayout.setErrorType(4);
                    } else {
                        // Shows the no-data state only when the first page is empty; an empty
                        // later page leaves the loaded records visible.
                        if (page == 1)
                            mEmptyLayout.setErrorType(3);
                        tv_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    // Shows the server message, with an empty string passed as the default text.
                    ToastUtil.showToastWithImg(ActivityCouponReleaseRecords.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                }
            }

            @Override
            public void onFailure(int requstCode, String messaage) {
                hideDialog(smallDialog);
                tv_pull_refresh_list.onRefreshComplete();
                ToastUtil.showToastWithImg(ActivityCouponReleaseRecords.this, "网络错误", 30);
            }
        });
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With page back at 1, the next success clears datas before adding the results.
        page = 1;
        initListData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        initListData();
    }
}
