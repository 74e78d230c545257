/*
 * Shows one coupon's release plan: a header with the price, start and end times, remaining count,
 * usage threshold, scope and release scene, above a paged list of the goods the coupon covers.
 * onCreate reads coupon_id and type from the Intent, builds the list with the header attached,
 * registers this activity as the pull listener, shows the loading dialog and posts the first
 * coupon_detail request. Every successful response rewrites the header fields, but goods are
 * appended to datas only when type is 2, and page advances after each non-empty goods page.
 * Pull-down resets page to 1 so the next success replaces the list, while pull-up requests
 * whatever page is current.
 */
package com.galvevia.merchant.ui.mall.marketing.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterCouponChoose;
import com.galvevia.merchant.entity.CommonBean;
import com.galvevia.merchant.entity.ModelCoupon;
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

import org.json.JSONObject;

/**
 * com.galvevia.merchant.ui.mall.marketing.coupon
 * 优惠券详情
 */
public class ActivityCouponReleaseDetail extends ThinksnsAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private ListView mListView;
    private PullToRefreshListView tv_pull_refresh_list;
    private EmptyLayout mEmptyLayout;
    private View headerView;
    private TextView tv_price, tv_start_time, tv_end_time, tv_last_num, tv_num, tv_limit_amout, tv_grant_type;
    private View view_xi, view_cu;
    private AdapterCouponChoose adapter;
    /**
     * Next page to request: starts at 1, is incremented after each non-empty goods page and is
     * reset to 1 by pull-down.
     */
    private int page = 1;//页码
    /**
     * The list handed to the adapter at construction; the code only changes it in place (clear,
     * addAll) and then calls notifyDataSetChanged.
     */
    private List<CommonBean> datas = new ArrayList<>();//数据源
    private int coupon_id;//优惠券ID
    private int type;//2部分商品，其他全店
    /**
     * Holds the server price after integer division by 100, so the fractional part is dropped, for
     * example "1550" becomes 15.
     */
    private int price;
    private String start_time, end_time, last_num, num;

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
        Intent intent = getIntent();
        // coupon_id falls back to 0 when the extra is missing, and type to 2;
        // ActivityCouponReleaseRecords puts only coupon_id, so a detail screen opened from there
        // always takes the type 2 (partial goods) branch.
        coupon_id = intent.getIntExtra("coupon_id", 0);
        type = intent.getIntExtra("type", 2);
        initView();
        initListener();
        // The dialog is shown before the request and hidden in both onSuccess and onFailure.
        showDialog(smallDialog);
        initData();
    }

    private void initListener() {
        tv_pull_refresh_list.setOnRefreshListener(this);
    }

    @Override
    public String getTitleCenter() {
        return "优惠券发放计划";
    }

    private void initView() {
        // Keeps taps outside the loading dialog from dismissing it while a request is running.
        smallDialog.setCanceledOnTouchOutside(false);
        tv_pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // The header is inflated with no parent, so its AbsListView layout params are set
        // explicitly before addHeaderView.
        headerView = getLayoutInflater().inflate(R.layout.header_coupon_release_detail, null, false);
        tv_price = (TextView) headerView.findViewById(R.id.tv_price);
        tv_start_time = (TextView) headerView.findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) headerView.findViewById(R.id.tv_end_time);
        tv_last_num = (TextView) headerView.findViewById(R.id.tv_last_num);
        tv_num = (TextView) headerView.findViewById(R.id.tv_num);
        tv_limit_amout = (TextView) headerView.findViewById(R.id.tv_limit_amout);
        tv_grant_type = (TextView) headerView.findViewById(R.id.tv_grant_type);
        view_xi = headerView.findViewById(R.id.view_xi);
        view_cu = headerView.findViewById(R.id.view_cu);
        mListView = tv_pull_refresh_list.getRefreshableView();
        mListView.setDivider(null);
        adapter = new AdapterCouponChoose(this, datas, 1);
        mListView.setAdapter(adapter);
        AbsListView.LayoutParams lp5 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(lp5);
        // The false flag makes the header row unselectable, so it does not react to list item
        // taps.
        mListView.addHeaderView(headerView, null, false);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mEmptyLayout.setErrorType(4);
    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("coupon_id", "" + coupon_id);

        OKhttpUtils.getInstance().doPost(this, new String[]{"MallCoupon", "coupon_detail"}, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideDialog(smallDialog);
                // Stops the pull indicator on every response, before the result is checked, and
                // onFailure does the same.
                tv_pull_refresh_list.onRefreshComplete();
                if (JsonUtil.getInstance().isSuccess(response)) {
                    ModelCoupon modelCoupon = (ModelCoupon) JsonUtil.getInstance().getDataObject(response, ModelCoupon.class).getData();
                    List<CommonBean> goods = modelCoupon.getGoods();
                    // parseInt throws NumberFormatException if the price string is not a plain
                    // integer.
                    price = Integer.parseInt(modelCoupon.getPrice());
                    price = price / 100;
                    start_time = TimeHelper.getNoSecondTime(modelCoupon.getStarttime());
                    end_time = TimeHelper.getNoSecondTime(modelCoupon.getEndtime());
                    last_num = String.valueOf(modelCoupon.getUnget_amount());
                    num = String.valueOf(modelCoupon.getGoods_commonids_format().size());

                    tv_price.setText(price + "元优惠券");
                    tv_start_time.setText(start_time);
                    tv_end_time.setText(end_time);
                    tv_last_num.setText(last_num);
                    // A limit of 0 is shown as no threshold; any other value is shown as its raw
                    // number.
                    if (modelCoupon.getLimit_amount() == 0) {
                        tv_limit_amout.setText("无限制");
                    } else
                        tv_limit_amout.setText(modelCoupon.getLimit_amount() + "");

                    // Only type 2 fills the goods list; every other type is treated as whole-shop
                    // and leaves datas untouched.
                    if (type == 2) {
                        tv_num.setText("部分商品");
                        if (goods != null && goods.size() > 0) {
                            // On page 1, which is the first load or a pull-down, the old items are
                            // cleared so the new page replaces them rather than being appended.
                            if (page == 1) {
                                datas.clear();
                            }
                            datas.addAll(goods);
                            adapter.notifyDataSetChanged();
                            page++;
                            // A page with fewer than 20 goods is taken as the last, so only
                            // pull-down stays enabled; a full page of 20 keeps both directions,
                            // and if the following pull-up returns nothing the else branch
                            // disables pull-up.
                            tv_pull_refresh_list.setMode(goods.size() < 20 ? PullToRefreshBase.Mode.PULL_FROM_START
                                    : PullToRefreshBase.Mode.BOTH);
                            mEmptyLayout.setErrorType(4);
                        } else {
                            // An empty first page switches the empty layout to its no-data state;
                            // an empty later page keeps the items already shown.
                            if (page == 1)
                                mEmptyLayout.setErrorType(3);
                            tv_pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else {
                        tv_num.setText("全店商品有效，包含新发布商品");
                        // For whole-shop coupons view_cu is hidden and view_xi shown instead.
                        view_cu.setVisibility(View.GONE);
                        view_xi.setVisibility(View.VISIBLE);

                    }

                    // Scenes 1, 3 and 4 get their own labels; any other value, including 2, is
                    // shown as 全网发放.
                    if (modelCoupon.getScene() == 1) {
                        tv_grant_type.setText("新客专享");
                    } else if (modelCoupon.getScene() == 3) {
                        tv_grant_type.setText("直播间粉丝专享");
                    } else if (modelCoupon.getScene() == 4) {
                        tv_grant_type.setText("直播间观众专享");
                    } else {
                        tv_grant_type.setText("全网发放");
                    }


                } else {
                    // Shows the server's message, with 获取商品列表失败 passed as the default text.
                    ToastUtil.showToastWithImg(ActivityCouponReleaseDetail.this, JsonUtil.getInstance().getMsgFromResponse(response, "获取商品列表失败"), 30);
                }
            }

            @Override
            public void onFailure(int requstCode, String messaage) {
                hideDialog(smallDialog);
                tv_pull_refresh_list.onRefreshComplete();
                ToastUtil.showToastWithImg(ActivityCouponReleaseDetail.this, "网络错误", 30);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting page to 1 makes the next success clear datas before adding the results.
        page = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the page that the last successful load already advanced to.
        initData();
    }
}
