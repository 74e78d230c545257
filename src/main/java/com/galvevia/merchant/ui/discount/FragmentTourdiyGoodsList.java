/*
 * The base fragment's hooks run the setup. initIntentData reads type from the arguments, and
 * initView builds a two-column staggered grid with an empty-state view. initListener wires
 * load-more, and initData asks for page 1. The field page keeps the current page number, mList and
 * the adapter share the product list, and type picks the list that getData asks for. Page 1
 * replaces the list and later pages are appended. A failed or rejected request steps page back, so
 * the next load-more asks for the same page again.
 */
package com.galvevia.merchant.ui.discount;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.purchase.ProductListAdapter;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.Product;
import com.galvevia.merchant.fragment.HeaderViewPagerFragment;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 拼单商品列表（ActivityTourdiyHome 的一个标签页），v5:MarketActivityTourdiy/lists 按 type 分页。
 * type is the tab position plus one (1 默认, 2 即将结束, 3 库存); items open the product detail.
 */
public class FragmentTourdiyGoodsList extends HeaderViewPagerFragment {

    private static final String KEY_TYPE = "type";
    /** Grid item type of ProductListAdapter. */
    private static final int GRID = 1;

    private RecyclerView recyclerView;
    private ProductListAdapter adapter;
    private List<Product> mList = new ArrayList<>();
    /**
     * 1 when no arguments are given; refreshTourdiyHome can change it later.
     */
    private int type = 1;
    private int page = 1;

    public static FragmentTourdiyGoodsList newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        FragmentTourdiyGoodsList fragment = new FragmentTourdiyGoodsList();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public RecyclerView getScrollableView() {
        return recyclerView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tourdiy_goods_list;
    }

    @Override
    public void initIntentData() {
        if (getArguments() != null) {
            // Falls back to 1 when the arguments lack the key.
            type = getArguments().getInt(KEY_TYPE, 1);
        }
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new ProductListAdapter(getContext(), mList);
        adapter.setType(GRID);
        View empty = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_page, null);
        ((ImageView) empty.findViewById(R.id.img_empty)).setImageResource(R.drawable.img_no_tourdiy_goods);
        ((TextView) empty.findViewById(R.id.tv_empty)).setText("暂无拼单商品〜");
        adapter.setEmptyView(empty);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page goes up before the request; both failure paths in getData undo it.
                page++;
                getData();
            }
        });
    }

    @Override
    public void initData() {
        page = 1;
        getData();
    }

    /** Called by ActivityTourdiyHome's pull-to-refresh with the current tab's type. */
    public void refreshTourdiyHome(int type) {
        // Replaces the type read from the arguments, so later load-more requests use the new type.
        this.type = type;
        page = 1;
        getData();
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + type);
        params.put("page", "" + page);
        // A full address instead of getUrl; doPost still adds the login token to the form.
        OKhttpUtils.getInstance().doPost(getContext(), "https://api.shop.example/api/v5.MarketActivityTourdiy/lists", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // Set on any reply that reaches onSuccess, even one the server reports as failed.
                mHasLoadedOnce = true;
                if (!JsonUtil.getInstance().isSuccess(response)) {
                    // Undoes a load-more increment so the next attempt retries that page; page 1
                    // stays 1.
                    if (page > 1) {
                        page--;
                    }
                    adapter.loadMoreFail();
                    // The toast is skipped once the fragment is no longer attached.
                    if (getActivity() != null) {
                        ToastUtil.showToastWithImg(getActivity(), JsonUtil.getInstance().getMsgFromResponse(response, "获取失败"), 30);
                    }
                    return;
                }
                BaseResponse<List<Product>> result = JsonUtil.getInstance().getDataArray(response, Product.class);
                // A missing result or missing data counts as an empty page.
                List<Product> products = result != null && result.getData() != null ? result.getData() : new ArrayList<Product>();
                for (Product product : products) {
                    product.setItemType(GRID);
                }
                if (page == 1) {
                    // On page 1 the adapter is given this same list, so later pages appended to
                    // mList show up in the adapter.
                    mList = products;
                    adapter.setNewData(mList);
                } else {
                    mList.addAll(products);
                    adapter.notifyDataSetChanged();
                }
                // An empty page ends load-more, even when it is page 1.
                if (products.isEmpty()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                // Transport failures undo the page step without a toast.
                if (page > 1) {
                    page--;
                }
                adapter.loadMoreFail();
            }
        });
    }
}
