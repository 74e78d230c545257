/*
 * Adds a keyword search to the goods picker of ActivityCouponChoose, reusing its fields, adapter,
 * paging state and checkNum with a different layout. onCreate loads nothing; search requires a
 * non-empty field, stores the trimmed keyword, resets page to 1 and calls initData. initData posts
 * the page, goods_ids and keyword to an endpoint chosen by choose_type and appends each returned
 * page to datas. The save button returns every checked bean as choose_list with RESULT_OK.
 */
package com.galvevia.merchant.ui.mall.marketing.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterCouponChoose;
import com.galvevia.merchant.entity.CommonBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.EmptyLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

/**
 * 商品优惠券发布选择 - 按关键字搜索商品，勾选后把 choose_list 返回给 ActivityCouponChoose。
 * The intent, the count of checked goods and paging are ActivityCouponChoose's.
 */
public class ActivityCouponChooseSearch extends ActivityCouponChoose {

    private EditText et_search;
    /**
     * Null until the first search; every later request, including further pages, reuses the last
     * keyword searched.
     */
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate is not called; the layout is set up through onCreateNoTitle, then
        // initIntent and this class's initView and initListener.
        super.onCreateNoTitle(savedInstanceState);
        initIntent();
        initView();
        initListener();
    }

    private void initView() {
        smallDialog.setCanceledOnTouchOutside(false);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_choose_num = (TextView) findViewById(R.id.tv_choose_num);
        lin_save = (LinearLayout) findViewById(R.id.lin_save);
        tv_pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Paging stays off until a search returns a full page.
        tv_pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView = tv_pull_refresh_list.getRefreshableView();
        mListView.setDivider(getResources().getDrawable(R.drawable.divider_margin_12));
        mListView.setDividerHeight(0);
        adapter = new AdapterCouponChoose(this, datas);
        mListView.setAdapter(adapter);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        // Sets the empty layout to type 4 here; initData later switches between 3 and 4 depending
        // on whether datas is empty.
        mEmptyLayout.setErrorType(4);
        checkNum();
    }

    private void initListener() {
        adapter.setChooseNumLisener(new AdapterCouponChoose.OnCallbackChooseNumLisener() {
            @Override
            public void chooseNumCallBack() {
                // Refreshes the checked-goods count whenever the adapter reports a change in
                // checks.
                checkNum();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; returning true consumes the
                // event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        lin_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<CommonBean> choose_list = new ArrayList<>();
                // Only beans in the current datas are scanned; a new search clears datas, so
                // checks made on earlier results are lost.
                for (CommonBean bean : datas) {
                    if (bean.isSign_check())
                        choose_list.add(bean);
                }
                // With nothing checked, a toast is shown and the screen stays open.
                if (choose_list.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("choose_list", (Serializable) choose_list);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showToastWithImg(ActivityCouponChooseSearch.this, "您还没有选择任何商品", 20);
                }
            }
        });
        // Pull-from-end refreshes go to the listener that ActivityCouponChoose implements.
        tv_pull_refresh_list.setOnRefreshListener(this);
    }

    private void search() {
        if (NullUtil.isTextEmpty(et_search)) {
            ToastUtil.showToastWithImg(this, "请输入搜索内容", 20);
            return;
        }
        keyword = et_search.getText().toString().trim();
        // Resetting page to 1 makes initData clear the old results before showing the new ones.
        page = 1;
        showDialog(smallDialog);
        initData();
    }

    /**
     * 与 ActivityCouponChoose 相同的接口，加上搜索关键字
     */
    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("goods_commonids", goods_ids);
        params.put("keyword", keyword);
        // choose_type 1 uses MallDiscount/goodsCommonList; any other value uses
        // MallCoupon/coupon_post_goods.
        String act = choose_type == 1 ? "goodsCommonList" : "coupon_post_goods";
        String mod = choose_type == 1 ? "MallDiscount" : "MallCoupon";
        OKhttpUtils.getInstance().doPost(this, new String[]{mod, act}, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);
                tv_pull_refresh_list.onRefreshComplete();
                if (JsonUtil.getInstance().isSuccess(response)) {
                    List<CommonBean> list = (List<CommonBean>) JsonUtil.getInstance().getDataArray(response, CommonBean.class).getData();
                    // A first-page reply replaces the list, and later pages are appended.
                    if (page == 1)
                        datas.clear();
                    if (list != null && list.size() > 0) {
                        datas.addAll(list);
                        page++;
                        // page advances only when items arrive. Example: a page of 20 moves to
                        // page 2 and enables pull-from-end; a page of 7 disables it because fewer
                        // than 20 means no more.
                        tv_pull_refresh_list.setMode(list.size() < 20 ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.PULL_FROM_END);
                    } else {
                        // An empty page ends paging and leaves page unchanged.
                        tv_pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    adapter.notifyDataSetChanged();
                    mEmptyLayout.setErrorType(datas.isEmpty() ? 3 : 4);
                    // Recounts the checked items, since clearing on page 1 may have dropped
                    // checked beans.
                    checkNum();
                } else {
                    // On an error reply the list, page and paging mode stay as they were.
                    ToastUtil.showToastWithImg(ActivityCouponChooseSearch.this, JsonUtil.getInstance().getMsgFromResponse(response, "获取商品列表失败"), 20);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                hideDialog(smallDialog);
                tv_pull_refresh_list.onRefreshComplete();
                // A failed request leaves the current results and page as they were.
                ToastUtil.showToastWithImg(ActivityCouponChooseSearch.this, "请求失败", 30);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_choose_search;
    }
}
