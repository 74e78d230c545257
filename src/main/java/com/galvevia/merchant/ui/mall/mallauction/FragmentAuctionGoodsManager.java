/*
 * Shows one status tab of a merchant's auction goods as a paged pull-to-refresh list, loaded from
 * the MallStore getAuctionGoodsList endpoint. initView reads the status argument and wires the
 * list. initWebData builds each request from the status, the page and the optional filters. Its
 * success handler either replaces the rows (page 1) or appends them, then advances mPage.
 * Pull-down and choosRrefresh reset mPage to 1 before loading, while pull-up loads whatever page
 * mPage already points to. When a response carries both category and order-type lists, the parsed
 * model is handed to the registered OnCallDataLisener.
 */
package com.galvevia.merchant.ui.mall.mallauction;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterAuctionGoodsManager;
import com.galvevia.merchant.dialog.LoadingDialog;
import com.galvevia.merchant.entity.AuctionGoodsBean;
import com.galvevia.merchant.entity.ModelAuctionGoodsManage;
import com.galvevia.merchant.fragment.FragmentSociax;
import com.galvevia.merchant.js.WebViewActivity;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

import org.json.JSONObject;

public class FragmentAuctionGoodsManager extends FragmentSociax implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView pullListview;
    private AdapterAuctionGoodsManager mAdapter;
    private List<AuctionGoodsBean> listGoods = new ArrayList<>();
    /**
     * mPage is the next page to request; it starts at 1 and grows only after a non-empty page
     * arrives. mStatus comes from the fragment arguments, picks the request type and is also
     * passed to the adapter.
     */
    private int mPage = 1, mStatus;
    private EmptyLayout mEmptyLayout;
    /**
     * Optional filters set by choosRrefresh; each one is sent only when it is non-empty.
     */
    private String title, cat_id, order;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    public void initIntentData() {


    }

    @Override
    public void initView() {
        // Bundle.getInt returns 0 when the key is absent, so a fragment created without "mStatus"
        // behaves as status 0.
        mStatus = getArguments().getInt("mStatus");
        pullListview = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);

        mAdapter = new AdapterAuctionGoodsManager(mActivity, mStatus, listGoods);
        pullListview.setAdapter(mAdapter);
        pullListview.getRefreshableView().setDivider(null);

        smallDialog = new LoadingDialog(mActivity);
        mEmptyLayout.setErrorType(4);
        mEmptyLayout.showTvNoData("暂无拍品~");
        mEmptyLayout.setErrorImag(R.drawable.img_no_auction);
        // Both directions start enabled; the success handler narrows this to pull-down only once a
        // short or empty page shows the end of the list.
        pullListview.setMode(PullToRefreshBase.Mode.BOTH);
        pullListview.setOnRefreshListener(this);
        pullListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 状态3时不打开详情
                if(mStatus == 3){
                    return;
                }
                // The row id indexes listGoods directly; a row whose id is beyond the list opens
                // nothing.
                if (listGoods.size() > (int) id) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("title", "拍品详情");
                    intent.putExtra("url", "http://mall.example/index.php?app=wap&mod=MallAuction&act=goodsDetail&goods_id=" + listGoods.get((int) id).getAuction_goods_id());
                    intent.putExtra("type", "token_url");
                    intent.putExtra("api_version", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        initWebData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = 1;
        initWebData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        initWebData();
    }

    private void initWebData() {
        Map<String, String> params = new HashMap<>();
        // Status 3 requests type 0, and every other status requests its own value plus one: status
        // 0 sends type 1 and status 2 sends type 3.
        if(mStatus == 3){
            params.put("type", "0");
        }else {
            params.put("type", (mStatus + 1) + "");
        }
        params.put("page", mPage + "");
        if (!NullUtil.isStringEmpty(cat_id)) {
            params.put("cat_id", cat_id);
        }
        if (!NullUtil.isStringEmpty(title)) {
            params.put("title", title);
        }
        if (!NullUtil.isStringEmpty(order)) {
            params.put("order", order);
        }
        OKhttpUtils.getInstance().doPost(mActivity, new String[]{"MallStore",
                "getAuctionGoodsList"}, params, new JsonResponseHandler() {


            @Override
            public void onSuccess(int statusCode, JSONObject response) {

                // Only a gesture-driven load has a spinner to close; loads started by initData or
                // choosRrefresh skip this.
                if (pullListview.isRefreshing()) {
                    pullListview.setEnabled(true);
                    pullListview.onRefreshComplete();
                }
                if (JsonUtil.getInstance().isSuccess(response)) {
                    ModelAuctionGoodsManage model = (ModelAuctionGoodsManage) JsonUtil.getInstance().getDataObject(response, ModelAuctionGoodsManage.class).getData();
                    // The model is forwarded only when both the category and order-type lists are
                    // non-empty, so a response lacking either never calls the listener.
                    if (model != null && onCallDataLisener != null && !NullUtil.isListEmpty(model.getCategory())
                            && !NullUtil.isListEmpty(model.getOrder_type())) {
                        onCallDataLisener.dataCallBack(model);
                    }
                    if (model != null && !NullUtil.isListEmpty(model.getGoods_list())) {
                        // Page 1 replaces the list, so a pull-down or a new filter drops the old
                        // rows before the fresh ones are added.
                        if (mPage == 1) {
                            mAdapter.clear();
                        }
                        mAdapter.addData(model.getGoods_list());
                        // Fewer than 10 rows marks the last page. For example, 7 rows switch to
                        // pull-down only, while exactly 10 keep pull-up available for the next
                        // page.
                        if (model.getGoods_list().size() < 10) {
                            pullListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pullListview.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        mEmptyLayout.setErrorType(4);
                        mPage++;
                    } else {
                        // An empty page 1 clears the list and switches the empty layout to type 3.
                        // On later pages the rows already shown stay, and only pull-up is turned
                        // off.
                        if (mPage == 1) {
                            mAdapter.clear();
                            mEmptyLayout.setErrorType(3);
                        } else {
                            mEmptyLayout.setErrorType(4);
                        }
                        mEmptyLayout.setErrorImag(R.drawable.img_no_auction);
                        pullListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    mEmptyLayout.setErrorType(3);
                }
                ToolUtil.hideDialog(smallDialog);
            }

            // A failure leaves mPage untouched, so the next pull requests the same page again.
            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToastWithImg(mActivity, "请求失败", 30);
                mEmptyLayout.setErrorType(3);
                pullListview.onRefreshComplete();
                ToolUtil.hideDialog(smallDialog);
            }
        });
    }

    /**
     * 按筛选条件从第一页重新加载
     */
    public void choosRrefresh(String title, String cat_id, String order) {
        this.title = title;
        this.cat_id = cat_id;
        this.order = order;
        mPage = 1;
        // Before the view is created nothing is sent; initData loads page 1 with these filters.
        if (pullListview != null) {
            initWebData();
            pullListview.getRefreshableView().smoothScrollToPosition(0);
        }
    }

    /**
     * Receives the parsed list model when it carries both category and order-type lists.
     */
    public interface OnCallDataLisener {
        void dataCallBack(ModelAuctionGoodsManage model);
    }

    private OnCallDataLisener onCallDataLisener;

    /**
     * Set this before data loads to receive the first page's model; while it is null the callback
     * is skipped.
     */
    public void setOnCallDataLisener(OnCallDataLisener onCallDataLisener) {
        this.onCallDataLisener = onCallDataLisener;
    }


}
