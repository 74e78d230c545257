/*
 * Shows one limited-time discount: its title, start and end times, and a pageable list of its
 * discounted goods. The data comes from the MallDiscount detail endpoint, keyed by the discount_id
 * passed in the Intent. onCreate builds the header, list and adapter, then reads the id and wires
 * the listeners, then loads page 1. Both pull gestures call the same loader, which fills
 * list_data, page and modelDiscountDetail; the adapter callbacks and onResume read that shared
 * state. Tapping a row's action opens ActivityDiscountSetting and flags a reload, which onResume
 * turns into a page-1 refresh on return.
 */
package com.galvevia.merchant.ui.mall.marketing.discount;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterDiscountDetail;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.ModelDiscountDetail;
import com.galvevia.merchant.entity.ModelDiscountGoods;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.TimeHelper;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.EmptyLayout;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

/**
 * 描述：限时折扣详情.
 */

public class ActivityDiscountDetail extends ThinksnsAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private TextView tv_title;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_goods_choose_num;
    private PullToRefreshListView tv_pull_refresh_list;
    private ListView mListView;
    private EmptyLayout mEmptyLayout;
    private View headerView;
    private LinearLayout lin_my_header;

    /**
     * Next page to request: it starts at 1, advances only after a non-empty page arrives, and
     * pull-down resets it to 1.
     */
    private int page = 1;
    /**
     * Handed to the adapter at construction; the loader clears and appends to this same list, then
     * notifies the adapter.
     */
    private List<ModelDiscountGoods> list_data = new ArrayList<>();
    private AdapterDiscountDetail adapter;
    /**
     * Read from the Intent in initEvent; while it is 0, initData sends no request.
     */
    private int discount_id;
    private ModelDiscountDetail modelDiscountDetail;
    /**
     * Taken from the discount on each non-empty page and passed to the adapter through setType.
     */
    private int goods_state = 0;
    /**
     * Set when the settings screen is opened; onResume clears it and reloads from page 1.
     */
    private boolean is_load = false;   //是否需要刷新

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    public String getTitleCenter() {
        return "限时折扣详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initEvent needs the adapter created by initView, and initData needs the
        // discount_id that initEvent reads.
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        // If the extra is missing the id stays 0, so no request is made and the header stays
        // hidden.
        if (discount_id != 0){
            Map<String,String> map = new HashMap<>();
            map.put("discount_id", "" + discount_id);
            map.put("page", "" + page);
            OKhttpUtils.getInstance().doGet(this, new String[]{"MallDiscount", "detail"}, map, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    // Stops the refresh indicator before any branch, including the early return on
                    // a null detail.
                    tv_pull_refresh_list.onRefreshComplete();
                    if (JsonUtil.getInstance().isSuccess(response)) {
                        // The header stays hidden until the first successful response.
                        lin_my_header.setVisibility(View.VISIBLE);
                        BaseResponse baseResponse = JsonUtil.getInstance().getDataObject(response, ModelDiscountDetail.class);
                        modelDiscountDetail = (ModelDiscountDetail) baseResponse.getData();
                        if (modelDiscountDetail == null) {
                            return;
                        }
                        // Title and times are filled only from the first page; later pages only
                        // append goods.
                        if (page == 1) {
                            tv_title.setText(modelDiscountDetail.getDiscount().getTitle());
                            String start_time = TimeHelper.getNoSecondTime(modelDiscountDetail.getDiscount().getLive_starttime());
                            String end_time = TimeHelper.getNoSecondTime(modelDiscountDetail.getDiscount().getLive_endtime());
                            tv_start_time.setText(start_time);
                            tv_end_time.setText(end_time);
                            notifyNum();
                        }
                        if (!NullUtil.isListEmpty(modelDiscountDetail.getGoods_common())) {
                            goods_state = modelDiscountDetail.getDiscount().getGoods_state();
                            adapter.setType(goods_state);
                            List<ModelDiscountGoods> list = modelDiscountDetail.getGoods_common();
                            // A fresh first page replaces the old rows, and later pages append to
                            // them.
                            if (page == 1) {
                                list_data.clear();
                            }
                            list_data.addAll(list);
                            notifyNum();
                            adapter.notifyDataSetChanged();
                            page++;
                            // This decision uses the total loaded count, not this page's size.
                            // With 12 rows loaded only pull-down remains; with 20 or more, pull-up
                            // is offered too.
                            tv_pull_refresh_list.setMode(list_data.size() < 20 ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
                            mEmptyLayout.setErrorType(4);
                        } else {
                            // An empty first page clears stale rows and switches the empty layout.
                            // An empty later page keeps the current rows and only turns pull-up
                            // off.
                            if (page == 1) {
                                list_data.clear();
                                notifyNum();
                                adapter.notifyDataSetChanged();
                                mEmptyLayout.setErrorType(3);
                            }
                            tv_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else {
                        ToastUtil.showToastWithImg(ActivityDiscountDetail.this, JsonUtil.getInstance().getMsgFromResponse(response, "获取商品列表失败"), 30);
                    }
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    tv_pull_refresh_list.onRefreshComplete();
                    ToastUtil.showToastWithImg(ActivityDiscountDetail.this, "获取商品列表失败", 30);
                }
            });
        }
    }

    private void initEvent() {
        tv_pull_refresh_list.setOnRefreshListener(this);
        discount_id = getIntent().getIntExtra("discount_id", 0);
        adapter.setChooseNumLisener(new AdapterDiscountDetail.OnCallbackDiscountLisener() {
            @Override
            public void discountCallBack(List<ModelDiscountGoods>list,int position) {
                // The flag is set before leaving, so onResume refreshes the list when the user
                // returns from the settings screen.
                is_load = true;
                Intent intent = new Intent(ActivityDiscountDetail.this, ActivityDiscountSetting.class);
                intent.putExtra("type", 1);
                intent.putExtra("discount_id",discount_id);
                intent.putExtra("goods_commonid",list.get(position).getGoods_commonid());
                // The live times come from the most recently loaded detail; the goods id comes
                // from the tapped row.
                intent.putExtra("start_time",modelDiscountDetail.getDiscount().getLive_starttime());
                intent.putExtra("end_time",modelDiscountDetail.getDiscount().getLive_endtime());
                startActivity(intent);
            }

            @Override
            public void discountNumCallBack() {
                // Recomputes the header count from list_data's current size whenever the adapter
                // reports a change.
                notifyNum();
            }
        });
    }

    private void initView() {
        // Inflated without a parent and added as a non-selectable list header, so it scrolls with
        // the goods.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_discount_detail_head, null);
        lin_my_header = headerView.findViewById(R.id.lin_my_header);
        tv_title = headerView.findViewById(R.id.tv_title);
        tv_start_time = headerView.findViewById(R.id.tv_start_time);
        tv_end_time = headerView.findViewById(R.id.tv_end_time);
        tv_goods_choose_num = headerView.findViewById(R.id.tv_goods_choose_num);
        tv_pull_refresh_list = findViewById(R.id.pull_refresh_list);
        mListView = tv_pull_refresh_list.getRefreshableView();
        mEmptyLayout = findViewById(R.id.error_layout);
        mEmptyLayout.setErrorType(4);
        mListView.addHeaderView(headerView, null, false);
        lin_my_header.setVisibility(View.GONE);
        mListView.setDivider(null);
        adapter = new AdapterDiscountDetail(this, list_data);
        mListView.setAdapter(adapter);
    }

    public void notifyNum() {
        // Counts the rows loaded so far, so the number grows page by page: for example, 20 after
        // page 1 and 35 after a 15-item page 2.
        tv_goods_choose_num.setText("折扣商品（" + list_data.size() + "件）");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarts from page 1 so that the success handler clears the old rows.
        page = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the page already advanced by the previous success.
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, but is_load is false then, so the first load is
        // not duplicated.
        if (is_load){
            is_load = false;
            onPullDownToRefresh(tv_pull_refresh_list);
        }
    }
}
