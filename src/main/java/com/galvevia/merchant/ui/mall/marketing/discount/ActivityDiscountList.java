/*
 * Lists the merchant's limited-time discounts in pages from the MallDiscount index endpoint, in
 * one of two modes chosen by the is_record extra. The normal mode requests type "1" and shows an
 * add button and a right title action. Record mode requests type "0" and hides both. The right
 * action starts this same activity in record mode. onCreate reads the mode first, then builds the
 * views, listeners and first load; both pull gestures reuse initListData. Opening the add or
 * detail screen sets loading, which makes onResume reload from page 1.
 */
package com.galvevia.merchant.ui.mall.marketing.discount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterDiscountList;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.ModelDiscountList;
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

import me.nereo.multi_image_selector.util.DensityUtil;
import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

/**
 * 描述：限时折扣列表.
 */

public class ActivityDiscountList extends ThinksnsAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView tv_pull_refresh_list;
    private TextView tv_add_discount;
    private ListView mListView;
    private EmptyLayout mEmptyLayout;
    /**
     * Fixed at creation from the Intent; it selects the request type, adapter mode, title and
     * empty-state text.
     */
    private boolean is_record;
    /**
     * Next page to request; it advances only after a non-empty page, and pull-down resets it to 1.
     */
    private int page = 1;
    private List<ModelDiscountList> listdata = new ArrayList<>();
    private AdapterDiscountList adapter;
    /**
     * Set before opening the add or detail screen; onResume clears it after triggering a reload.
     */
    private boolean loading;
    private RelativeLayout parentView;
    /**
     * A spacer inside the footer row; it is shown only after a short page has arrived.
     */
    private View view;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discount_list;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, "记录");
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a second instance in record mode, where initView makes the right action
                // invisible, so record screens cannot be stacked further.
                Intent intent = new Intent(ActivityDiscountList.this, ActivityDiscountList.class);
                intent.putExtra("is_record", true);
                startActivity(intent);
            }
        };
    }

    @Override
    public String getTitleCenter() {
        return "限时折扣";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initIntent must run first because initView uses is_record for the adapter, title and
        // empty-state setup.
        initIntent();
        initView();
        initEvent();
        initData();
    }

    private void initEvent() {
        tv_pull_refresh_list.setOnRefreshListener(this);
        tv_add_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading = true;
                Intent intent = new Intent(ActivityDiscountList.this, ActivityAddDiscount.class);
                startActivity(intent);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Negative ids mark rows that are not list items, such as the footer spacer row,
                // so taps on them are ignored; other ids are cast and used directly as the index
                // into listdata.
                if (id < 0) {
                    return;
                }
                loading = true;
                Intent intent = new Intent(ActivityDiscountList.this, ActivityDiscountDetail.class);
                intent.putExtra("discount_id", listdata.get((int) id).getDiscount_id());
                startActivity(intent);
            }
        });
    }

    private void initIntent() {
        is_record = getIntent().getBooleanExtra("is_record", false);
    }

    private void initView() {
        tv_pull_refresh_list = findViewById(R.id.pull_refresh_list);
        tv_add_discount = findViewById(R.id.tv_add_discount);
        mListView = tv_pull_refresh_list.getRefreshableView();
        mListView.setDivider(null);
        adapter = new AdapterDiscountList(this, listdata, is_record);
        mListView.setAdapter(adapter);
        mEmptyLayout = findViewById(R.id.error_layout);
        mEmptyLayout.setErrorType(4);

        mEmptyLayout.setErrorImag(R.drawable.ic_no_discount);
        mEmptyLayout.setNoDataContent("您还没有发布活动哦~");

        // The spacer is 66dp tall and uses the background colour. Only the inner view's visibility
        // is toggled, so the footer row stays attached to the list.
        parentView = new RelativeLayout(this);
        view = new View(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(this, 66));
        view.setLayoutParams(params);
        view.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        parentView.addView(view);
        mListView.addFooterView(parentView);
        view.setVisibility(View.GONE);

        // Record mode overrides the title, hides the add button and right action, and swaps in
        // record-specific empty-state content.
        if (is_record) {
            tv_add_discount.setVisibility(View.GONE);
            getCustomTitle().setCenterText("活动记录");
            getCustomTitle().getRight().setVisibility(View.INVISIBLE);

            mEmptyLayout.setErrorImag(R.drawable.ic_no_discount_record);
            mEmptyLayout.setNoDataContent("暂无活动记录");
        }
    }

    private void initData() {
        // The only difference between the two modes' requests is the type value.
        if (!is_record) {
            initListData("1");
        } else {
            initListData("0");
        }
    }

    private void initListData(String s) {
        Map<String,String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("type", s);
        OKhttpUtils.getInstance().doGet(this, new String[]{"MallDiscount", "index"}, map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                tv_pull_refresh_list.onRefreshComplete();
                if (JsonUtil.getInstance().isSuccess(response)) {
                    BaseResponse baseResponse = JsonUtil.getInstance().getDataArray(response, ModelDiscountList.class);
                    List<ModelDiscountList> list = (List<ModelDiscountList>) baseResponse.getData();
                    if (!NullUtil.isListEmpty(list)) {
                        if (page == 1) {
                            listdata.clear();
                        }
                        listdata.addAll(list);
                        adapter.notifyDataSetChanged();
                        page++;
                        // This decision uses this page's size. A 20-item page keeps pull-up
                        // available. A 7-item page is treated as the last one: pull-up is disabled
                        // and the spacer is shown.
                        tv_pull_refresh_list.setMode(list.size() < 20 ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
                        if (list.size() < 20) {
                            view.setVisibility(View.VISIBLE);
                        }
                        mEmptyLayout.setErrorType(4);
                    } else {
                        // An empty first page clears stale rows and switches the empty layout. An
                        // empty later page keeps the rows and turns pull-up off.
                        if (page == 1) {
                            listdata.clear();
                            adapter.notifyDataSetChanged();
                            mEmptyLayout.setErrorType(3);
                        }
                        tv_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    ToastUtil.showToastWithImg(ActivityDiscountList.this, JsonUtil.getInstance().getMsgFromResponse(response, "失败"), 20);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                tv_pull_refresh_list.onRefreshComplete();
                ToastUtil.showToastWithImg(ActivityDiscountList.this, "网络错误", 20);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        if (!is_record) {
            initListData("1");
        } else {
            initListData("0");
        }
        // Hides the spacer again; a short page in this reload will show it once more.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Keeps the current page, which the previous success has already advanced.
        if (!is_record) {
            initListData("1");
        } else {
            initListData("0");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after onCreate does nothing because loading starts false.
        if (loading) {
            onPullDownToRefresh(tv_pull_refresh_list);
            loading = false;
        }
    }
}
