/*
 * Shows the products of one subject, named by the "subject_id" intent extra, in a two-column grid
 * that loads more pages as the user scrolls. onCreate reads the id, then initView builds the list
 * and its tap handler, and initData posts the first request. Each response adds a page to the
 * adapter and sets its header. Both success and failure run loadFinish. onLoadMore calls initData
 * again for the next page. The request methods share mPage and mNoMoreData, so every request uses
 * the page number left by the previous response.
 */
package com.galvevia.merchant.ui.discount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterGoodsList;
import com.galvevia.merchant.entity.Product;
import com.galvevia.merchant.entity.SubjectBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.SDKUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;
import com.galvevia.merchant.view.WrapContentGridLayoutManager;
import com.galvevia.merchant.view.recyclerview.RecyclerViewBaseAdapter;
import com.galvevia.merchant.view.recyclerview.RefreshLoadMoreRecyclerView;
import com.galvevia.merchant.view.recyclerview.SpacingItemDecoration;
import com.galvevia.merchant.view.recyclerview.YfListInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectGoodsActivity extends ThinksnsAbscractActivity implements RefreshLoadMoreRecyclerView.LoadMoreListener, RecyclerViewBaseAdapter.OnRefreshListener {

    /**
     * Backing list handed to the adapter in initView; the adapter fills it through clear and
     * addData.
     */
    private List<Product> aucGoodsList = new ArrayList<Product>();
    private AdapterGoodsList mAdapter;
    private String subject_id;
    /**
     * Page number sent with the next request. The value 1 makes the response clear the adapter
     * before adding rows.
     */
    private int mPage = 1;
    private RefreshLoadMoreRecyclerView loadMoreRecyclerView;
    /**
     * Set when a response brings no products. Nothing shown here resets it, so after that
     * onLoadMore never requests again.
     */
    private boolean mNoMoreData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initData runs, because initData posts it as the subject_id parameter.
        subject_id = getIntent().getStringExtra("subject_id");
        initView();
        initData();
    }

    private void initView() {

        // The loading dialog stays up until initData's callback hides it on success, business
        // failure or network failure.
        showDialog(smallDialog);
        loadMoreRecyclerView = findViewById(R.id.rlm_recycler_view);
        loadMoreRecyclerView.setHasFixedSize(true);
        loadMoreRecyclerView.setNestedScrollingEnabled(false);
        loadMoreRecyclerView.addItemDecoration(new SpacingItemDecoration(0, 2));

        WrapContentGridLayoutManager manager = new WrapContentGridLayoutManager(this, 2);
        loadMoreRecyclerView.setLayoutManager(manager);

        mAdapter = new AdapterGoodsList(this, aucGoodsList, loadMoreRecyclerView);
        loadMoreRecyclerView.setAdapter(mAdapter);
        loadMoreRecyclerView.setLoadMoreListener(this);

        mAdapter.setOnItemClickListener(new YfListInterface.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object) {
                // The adapter passes the tapped row as an Object; rows that cast to null are
                // ignored.
                Product product = (Product) object;
                if (product != null) {
                    SDKUtil.UMengSingleProperty( SubjectGoodsActivity.this, "mall_goods_x", "采购专题");
                    Intent intent = new Intent(SubjectGoodsActivity.this, ProductDetailsActivity.class);
                    // ProductDetailsActivity receives the product id as a String extra under
                    // "productId".
                    intent.putExtra("productId", String.valueOf(product.getProduct_id()));
                    startActivity(intent);
                }
            }
        });

    }

    private void initData() {

        Map<String, String> params = new HashMap<>();
        params.put("subject_id", subject_id);
        params.put("page", String.valueOf(mPage));
        OKhttpUtils.getInstance().doPost(this, "https://apib.merchantapp.example/api/v5.MarketIndex/getSubjectProduct", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (JsonUtil.getInstance().isSuccess(response)) {
                    // The loading state ends before parsing, so a JSONException further down still
                    // leaves the list usable.
                    loadFinish();
                    hideDialog(smallDialog);

                    try {
                        JSONObject responseObj = response.getJSONObject("data");
                        List products = JsonUtil.getInstance().getDataArrayByName(responseObj, "product_list", Product.class);

                        SubjectBean subjectInfo = (SubjectBean) JsonUtil.getInstance().getDataObjectByName(responseObj, "subject_info", SubjectBean.class);
                        // The header is replaced on every page, not only on the first.
                        mAdapter.setHeadData(subjectInfo);
                        if (mPage == 1) {
                            mAdapter.clear();
                        }
                        // mPage advances on every successful parse, including an empty page. For
                        // example, page 1 returns 10 items, so mPage becomes 2; page 2 returns
                        // none, so mPage becomes 3, footer 7 is added and mNoMoreData stops
                        // further loads.
                        mPage++;
                        mAdapter.addData(products);
                        // A missing product_list and an empty one are treated the same: both end
                        // paging.
                        if (products == null || (products != null && (products.size() <= 0))) {
                            mAdapter.addFooter(7);
                            mNoMoreData = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a business failure a toast is shown and the load ends, so the load-more
                    // footer and the dialog are removed.
                    ToastUtil.showToastWithImg(SubjectGoodsActivity.this, JsonUtil.getInstance().getMsgFromResponse(response, ""), 30);
                    loadFinish();
                    hideDialog(smallDialog);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToastWithImg(SubjectGoodsActivity.this, "网络错误", 30);
                loadFinish();
                hideDialog(smallDialog);
            }
        });

    }

    /**
     * Ends a load: the adapter's refresh state finishes, the footer 5 that onLoadMore added is
     * removed, and the recycler view is told loading is done. It relies on initView having set
     * loadMoreRecyclerView.
     */
    private void loadFinish() {
        if (mAdapter != null) {
            mAdapter.onRefreshFinished();
            mAdapter.removeFooter(5);
        }
        loadMoreRecyclerView.notifyMoreFinish(true);
    }

    @Override
    public void onLoadMore() {
        // This guard lets scroll events after the last page do nothing, with no footer and no
        // request.
        if (mNoMoreData) {
            //已经到底了，不需要加载更多
            return;
        }
        if(mAdapter != null) {
            // Footer 5 stays shown while the request runs; loadFinish removes it on any response.
            mAdapter.addFooter(5);
        }
        initData();
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_recyclerview;
    }

    @Override
    public String getTitleCenter() {
        return "精选推荐";
    }

    @Override
    public void toRefresh() {

    }

}
