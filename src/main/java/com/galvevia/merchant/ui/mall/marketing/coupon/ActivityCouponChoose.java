/*
 * Lets the user pick goods from a paged list and returns the picks to the caller as a Serializable
 * "choose_list" extra. choose_type selects the endpoint: MallDiscount goodsCommonList for 1,
 * MallCoupon coupon_post_goods for 2. Both endpoints' handlers page 20-row batches into datas.
 * Selection state lives on each CommonBean through isSign_check, which checkNum counts whenever
 * the adapter reports a change. Both search buttons open ActivityCouponChooseSearch, and its
 * result is passed back to the caller unchanged.
 */
package com.galvevia.merchant.ui.mall.marketing.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterCouponChoose;
import com.galvevia.merchant.entity.CommonBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.EmptyLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.ToolUtil;

import org.json.JSONObject;

/**
 * 商品优惠券发布选择
 */
public class ActivityCouponChoose extends ThinksnsAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    //返回按钮
    protected ImageView iv_back;

    //底部保存按钮
    protected LinearLayout lin_save;

    //标题右侧按钮搜索
    private TextView btn_search;

    //头部搜索按钮
    protected TextView tv_search;

    //已选择商品数量
    protected TextView tv_choose_num;
    //提示信息
    private TextView tv_tips;

    //列表
    protected PullToRefreshListView tv_pull_refresh_list;
    //列表
    protected ListView mListView;

    protected EmptyLayout mEmptyLayout;


    /**
     * Next page to request; pull-down resets it to 1, and it advances only after a non-empty
     * response.
     */
    protected int page = 1;
    protected AdapterCouponChoose adapter;

    /**
     * Rows shown by the adapter; the check flags on these beans are the only record of what is
     * selected.
     */
    protected List<CommonBean> datas = new ArrayList<>();
    /**
     * Rebuilt from datas on save, or replaced by the search screen's result.
     */
    private List<CommonBean> choose_list = new ArrayList<>();

    /**
     * End-of-list footer; it is added when a short or empty page arrives and removed when page 1
     * reloads.
     */
    private View footView;
    protected String goods_ids;
    protected int choose_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // Order matters: initListener uses the adapter and views built by initView, and initData
        // needs goods_ids and choose_type from initIntent.
        initView();
        initListener();
        initIntent();
        initData();
    }

    protected void initIntent() {
        Intent intent = getIntent();
        goods_ids = intent.getStringExtra("goods_ids");    //随请求提交的商品ids
        choose_type = intent.getIntExtra("choose_type", 0);//选择类型，决定请求的接口（1或2）
    }

    /**
     * 加载监听
     */
    private void initListener() {
        // The adapter calls back after each check toggle, and checkNum recounts every row instead
        // of adjusting the count by one.
        adapter.setChooseNumLisener(new AdapterCouponChoose.OnCallbackChooseNumLisener() {
            @Override
            public void chooseNumCallBack() {
                checkNum();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is what onActivityResult matches to take the search screen's
                // picks.
                Intent intent = new Intent(ActivityCouponChoose.this, ActivityCouponChooseSearch.class);
                intent.putExtra("goods_ids", goods_ids);
                intent.putExtra("choose_type", choose_type);
                startActivityForResult(intent, 1);
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityCouponChoose.this, ActivityCouponChooseSearch.class);
                intent.putExtra("goods_ids", goods_ids);
                intent.putExtra("choose_type", choose_type);
                startActivityForResult(intent, 1);
            }
        });

        lin_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choose_list.clear();
                // Only rows already loaded are considered. With an empty list the click does
                // nothing, and with no checked rows a toast is shown instead of returning.
                if (datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).isSign_check()) {
                            choose_list.add(datas.get(i));
                        }
                    }

                    if (choose_list.size() > 0) {
                        Intent intent = new Intent();
                        // ArrayList is Serializable, but the extra can only be serialized if every
                        // CommonBean in it is as well.
                        intent.putExtra("choose_list", (Serializable) choose_list);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showToastWithImg(ActivityCouponChoose.this, "您还没有选择任何商品", 20);
                    }
                }
            }
        });

        tv_pull_refresh_list.setOnRefreshListener(this);
    }

    /**
     * 选择数量统计
     */
    public void checkNum() {
        int num = 0;
        if (datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).isSign_check()) {
                    num++;
                }
            }
        }
        tv_choose_num.setText("已选择" + num + "件");
        // The digits start after the three-character prefix, so the colored span ends at the digit
        // count plus 3. For 12 selected, the 12 sits at indices 3 and 4, and the end bound is 5.
        int havechoose = ("" + num).length() + 3;
        ToolUtil.setTextDifferentColor(tv_choose_num, 3, havechoose, getResources().getColor(R.color.text_red));
    }


    /**
     * 初始化UI
     */
    private void initView() {

        // Touching outside cannot dismiss the dialog, so it stays up until a response or a failure
        // hides it.
        smallDialog.setCanceledOnTouchOutside(false);
        showDialog(smallDialog);

        footView = LayoutInflater.from(this).inflate(R.layout.coupon_footview_nogoods, null);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_search = (TextView) findViewById(R.id.btn_search);
        lin_save = (LinearLayout) findViewById(R.id.lin_save);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_choose_num = (TextView) findViewById(R.id.tv_choose_num);
        tv_tips = (TextView) findViewById(R.id.tv_tips);

        tv_pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only pull-up is enabled at first; the success handlers turn pulling off once a short or
        // empty page arrives.
        tv_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView = tv_pull_refresh_list.getRefreshableView();
        mListView.setDivider(getResources().getDrawable(R.drawable.divider_margin_12));
        mListView.setDividerHeight(0);

        adapter = new AdapterCouponChoose(this, datas);
        mListView.setAdapter(adapter);

        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mEmptyLayout.setErrorType(4);
    }

    /**
     * 数据请求
     */
    protected void initData() {
        // This runs on every page load. The bound 4 is 3 plus the single digit of "0", matching
        // checkNum's rule.
        tv_choose_num.setText("已选择0件");
        ToolUtil.setTextDifferentColor(tv_choose_num, 3, 4, getResources().getColor(R.color.text_red));
        Map<String, String> urlParam = new HashMap<>();
        urlParam.put("page", "" + page);
        // goods_ids goes out as goods_commonids with every page; getStringExtra gives null if the
        // caller sent no such extra.
        urlParam.put("goods_commonids", goods_ids);
        // A choose_type other than 1 or 2 sends no request at all.
        if (choose_type == 1) {
            // The tips text is made visible only for type 1.
            tv_tips.setVisibility(View.VISIBLE);
            OKhttpUtils.getInstance().doPost(ActivityCouponChoose.this, new String[]{
                    "MallDiscount",
                    "goodsCommonList"}, urlParam, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    hideDialog(smallDialog);
                    tv_pull_refresh_list.onRefreshComplete();
                    if (JsonUtil.getInstance().isSuccess(response)) {
                        List<CommonBean> list = (List<CommonBean>) JsonUtil.getInstance().getDataArray(response, CommonBean.class).getData();
                        if (list != null && list.size() > 0) {
                            // Page 1 replaces the rows and drops the footer, so the footer is not
                            // present twice when the last page is reached again.
                            if (page == 1) {
                                datas.clear();
                                mListView.removeFooterView(footView);
                            }
                            datas.addAll(list);
                            adapter.notifyDataSetChanged();
                            page++;
                            // 20 is the page size. For example, 20 rows keep pull-up on for the
                            // next page, while 13 rows mark the end: pulling is disabled and the
                            // footer shown.
                            tv_pull_refresh_list.setMode(list.size() < 20 ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.PULL_FROM_END);
                            if (list.size() < 20) {
                                mListView.addFooterView(footView);
                            }
                            mEmptyLayout.setErrorType(4);
                        } else {
                            // An empty page 1 switches the empty layout to type 3; an empty later
                            // page only ends paging and adds the footer.
                            if (page == 1) {
                                mEmptyLayout.setErrorType(3);
                            }
                            tv_pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
                            mListView.addFooterView(footView);
                        }

                    } else {
                        // A rejected response shows the server's message, or the default text, and
                        // leaves the rows and page unchanged.
                        ToastUtil.showToastWithImg(ActivityCouponChoose.this, JsonUtil.getInstance().getMsgFromResponse(response, "获取商品列表失败"), 20);
                    }
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    hideDialog(smallDialog);
                    tv_pull_refresh_list.onRefreshComplete();
                    ToastUtil.showToastWithImg(ActivityCouponChoose.this, "请求失败", 30);
                }
            });
        } else if (choose_type == 2) {
            // Same paging and footer rules as type 1, against the MallCoupon endpoint; this branch
            // does not change the tips text's visibility.
            OKhttpUtils.getInstance().doPost(ActivityCouponChoose.this, new String[]{
                    "MallCoupon",
                    "coupon_post_goods"}, urlParam, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    hideDialog(smallDialog);
                    if (tv_pull_refresh_list != null) {
                        tv_pull_refresh_list.onRefreshComplete();
                    }

                    if (JsonUtil.getInstance().isSuccess(response)) {
                        List<CommonBean> list = (List<CommonBean>) JsonUtil.getInstance().getDataArray(response, CommonBean.class).getData();
                        if (list != null && list.size() > 0) {
                            if (page == 1) {
                                datas.clear();
                                mListView.removeFooterView(footView);
                            }
                            datas.addAll(list);
                            adapter.notifyDataSetChanged();
                            page++;
                            tv_pull_refresh_list.setMode(list.size() < 20 ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.PULL_FROM_END);
                            if (list.size() < 20) {
                                mListView.addFooterView(footView);
                            }
                            mEmptyLayout.setErrorType(4);
                        } else {
                            if (page == 1) {
                                mEmptyLayout.setErrorType(3);
                            }
                            tv_pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
                            mListView.addFooterView(footView);
                        }

                    } else {
                        ToastUtil.showToastWithImg(ActivityCouponChoose.this, JsonUtil.getInstance().getMsgFromResponse(response, "获取商品列表失败"), 20);
                    }
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    hideDialog(smallDialog);
                    tv_pull_refresh_list.onRefreshComplete();
                    ToastUtil.showToastWithImg(ActivityCouponChoose.this, "请求失败", 30);
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A search result becomes this screen's result and the screen closes, so rows checked here
        // are not merged with it.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            choose_list.clear();
            // choose_list is replaced by the search screen's list, not filled, so the list cleared
            // just above is discarded.
            choose_list = (List<CommonBean>) data.getSerializableExtra("choose_list");
            intent.putExtra("choose_list", (Serializable) choose_list);
            setResult(RESULT_OK, intent);
            finish();
        }
    }



    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to page 1 makes the success handler clear the rows and footer before adding
        // fresh ones.
        page = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up requests the page that the last successful load already advanced to.
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_choose;
    }

    @Override
    public String getTitleCenter() {
        return null;
    }
}
