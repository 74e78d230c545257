/*
 * Lists one store navigation entry's products in a grid or a single column, sorted by a bar of
 * default, sales and price tabs, and pages through them from the store navigation detail endpoint.
 * page, search_type and search_order hold the current query. The tab handlers in onClick change
 * them, reset page to 1 and call getData. getData posts those values and, on success, either
 * replaces the list (page 1) or appends to it, then advances page; the adapter's load-more
 * callback keeps calling getData for the pages after that. listShow is shared by the layout toggle
 * and getData, so each loaded Product carries the item type that matches the current layout.
 */
package com.galvevia.merchant.ui.mall.shop;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.purchase.ProductListAdapter;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.Product;
import com.galvevia.merchant.fragment.HeaderViewPagerFragment;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.view.EmptyLayout;
import com.galvevia.merchant.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentShopGoods extends HeaderViewPagerFragment implements View.OnClickListener {

    private static final String KEY_SHOP_NAV = "store_nav_id";

    public String KEY_SEARCH_HISTORY_KEYWORD = "" + MyApplication.getInstance().getUid();

    /**
     * Price tab state: 0 before the first tap, 2 after switching to ascending, 1 after switching
     * to descending. Taps go 0 to asc (2), then desc (1), then asc (2), and the other tabs leave
     * it as it is.
     */
    private int priceSort = 0;
    /**
     * 1 means two-column grid and 0 a single column; the value is also stored on each Product as
     * its item type.
     */
    private int listShow = 1;
    private int classId = -1;
    RecyclerView recyclerView;
    MySwipeRefreshLayout refreshLayout;
    private List<Product> mList;
    private ProductListAdapter productListAdapter;
    private String searchString = "";
    /**
     * Page sent with the next request. Reset to 1 by refresh, loadData and every sort tab, and
     * advanced after each accepted response.
     */
    private int page = 1;
    /**
     * Sort field and direction posted with each request; they stay default and desc until a tab
     * changes them.
     */
    private String search_type = "default";
    private String search_order = "desc";
    private int store_nav_id;

    /**
     * Filled by FragmentShopGoods_ViewBinding, which also assigns recyclerView, refreshLayout and
     * mEmptyLayout. These fields are package-visible so that class can write them directly.
     */
    @BindView(R.id.layout_comprehensive)
    LinearLayout layout_comprehensive;
    @BindView(R.id.tv_comprehensive)
    TextView tv_comprehensive;
    @BindView(R.id.layout_sales_volume)
    LinearLayout layout_sales_volume;
    @BindView(R.id.tv_sales_volume)
    TextView tv_sales_volume;
    @BindView(R.id.layout_price)
    LinearLayout layout_price;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.img_price_status)
    ImageView img_price_status;
    @BindView(R.id.layout_choose)
    LinearLayout layout_choose;
    @BindView(R.id.tv_choose)
    TextView tv_choose;
    @BindView(R.id.img_choose_status)
    ImageView img_choose_status;
    @BindView(R.id.layout_list_status)
    LinearLayout layout_list_status;
    @BindView(R.id.img_list_status)
    ImageView img_list_status;

    EmptyLayout mEmptyLayout;


    public FragmentShopGoods() {
    }

    public static FragmentShopGoods newInstance(int shopNav) {
        Bundle args = new Bundle();
        args.putInt(KEY_SHOP_NAV, shopNav);
        FragmentShopGoods fragment = new FragmentShopGoods();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void initView() {

        // recyclerView is used here without a lookup, so the view binding must have run before
        // initView. Two spans match the initial listShow of 1.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mList = new ArrayList<>();
        productListAdapter = new ProductListAdapter(getContext(), mList);  //商品搜索条件列表
        productListAdapter.setType(1);
        // Inflated with no parent and given to the adapter as its empty view, so the no-products
        // image and message show whenever the adapter holds no items.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_page, null);
        ImageView img_empty = (ImageView) view.findViewById(R.id.img_empty);
        TextView tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        img_empty.setImageResource(R.mipmap.icon_search_product_empty);
        tv_empty.setText("没有相关商品哦〜");
        productListAdapter.setEmptyView(view);
        recyclerView.setAdapter(productListAdapter);
        // Error type 2 holds until the first response; onSuccess sets 4 and a first-page failure
        // sets 1. A tap retries getData with the current page and sort.
        mEmptyLayout.setErrorType(2);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        // Set only after the adapter and layouts exist, because a load started through the
        // base-class check reaches getData, which uses them.
        isInit = true;
        isCanLoadData();
    }

    @Override
    public void initListener() {

        // Load-more requests the next page without resetting page; it relies on getData having
        // advanced page after the previous success.
        productListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        });

        refreshLayout.setHeaderView(UnitSociax.createHeadView(getContext()));
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPullRefreshListener(new MySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 1 and keeps the current sort.
                page = 1;
                getData();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });

        // Each tab layout routes its taps to onClick below.
        layout_comprehensive.setOnClickListener(this);
        layout_sales_volume.setOnClickListener(this);
        layout_price.setOnClickListener(this);
        layout_choose.setOnClickListener(this);
        layout_list_status.setOnClickListener(this);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop_goods;
    }


    @Override
    public void initIntentData() {
        store_nav_id = getArguments().getInt(KEY_SHOP_NAV);


    }

    @Override
    protected boolean isPrestrain() {
        return false;
    }


    @Override
    protected void loadData() {
        // Base-class load hook; always starts from page 1 with the current sort.
        page = 1;
        getData();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Default sort: back to the top, page 1, default/desc. The tab colours and price icon
            // are reset, but priceSort keeps its value.
            case R.id.layout_comprehensive:
                recyclerView.scrollToPosition(0);
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
                page = 1;
                search_type = "default";
                search_order = "desc";

                // getData only starts an asynchronous request, so the notifyDataSetChanged below
                // redraws the old items; the new ones arrive in onSuccess.
                getData();
                tv_comprehensive.setTextColor(getResources().getColor(R.color.colorMain));
                tv_sales_volume.setTextColor(getResources().getColor(R.color.colorTextDeep));
                tv_price.setTextColor(getResources().getColor(R.color.colorTextDeep));
                tv_choose.setTextColor(getResources().getColor(R.color.colorTextDeep));
                img_price_status.setImageResource(R.mipmap.icon_price_moren);
                productListAdapter.notifyDataSetChanged();
                break;
            // Sales tab sorts by sale_num descending, resets the price icon and reloads from page
            // 1.
            case R.id.layout_sales_volume:
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
                page = 1;
                //用来判断是销量还是价格来执行不同的排序

                search_type = "sale_num";
                search_order = "desc";
                getData();

                tv_sales_volume.setTextColor(getResources().getColor(R.color.colorMain));
                tv_comprehensive.setTextColor(getResources().getColor(R.color.colorTextDeep));
                tv_price.setTextColor(getResources().getColor(R.color.colorTextDeep));
                tv_choose.setTextColor(getResources().getColor(R.color.colorTextDeep));

                img_price_status.setImageResource(R.mipmap.icon_price_moren);
                productListAdapter.notifyDataSetChanged();
                break;
            case R.id.layout_price:
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
                page = 1;
                //用来判断是销量还是价格来执行不同的排序

                search_type = "price";
                tv_price.setTextColor(getResources().getColor(R.color.colorMain));
                tv_sales_volume.setTextColor(getResources().getColor(R.color.colorTextDeep));
                tv_comprehensive.setTextColor(getResources().getColor(R.color.colorTextDeep));
                tv_choose.setTextColor(getResources().getColor(R.color.colorTextDeep));
                // Picks the direction from priceSort: 0 or 1 switch to ascending and set 2, while
                // 2 switches to descending and sets 1. The icon and search_order change together
                // so the arrow matches the request.
                if (priceSort == 0) {
                    img_price_status.setImageResource(R.mipmap.icon_price_asc);
                    priceSort = 2;
                    search_order = "asc";
                } else if (priceSort == 1) {
                    img_price_status.setImageResource(R.mipmap.icon_price_asc);
                    priceSort = 2;
                    search_order = "asc";

                } else if (priceSort == 2) {
                    img_price_status.setImageResource(R.mipmap.icon_price_desc);
                    priceSort = 1;
                    search_order = "desc";
                }

                getData();
                productListAdapter.notifyDataSetChanged();
                break;
            case R.id.layout_list_status:
                // Toggles between one and two columns. Each loaded Product gets the new item type,
                // and a new StaggeredGridLayoutManager with the matching span count replaces the
                // old one. No request is made; pages loaded later pick up listShow in getData.
                if (listShow == 1) {
                    img_list_status.setImageResource(R.mipmap.icon_grid_product);
                    listShow = 0;
                    for (Product item : mList) {
                        item.setItemType(listShow);
                    }
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                    productListAdapter.notifyDataSetChanged();
                } else {
                    img_list_status.setImageResource(R.mipmap.icon_list_product);
                    listShow = 1;

                    for (Product item : mList) {
                        item.setItemType(listShow);
                    }
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                    productListAdapter.notifyDataSetChanged();

                }
                break;
        }
    }


    private void getData() {

        // Example body for id 7 on the first price tap: store_nav_id=7, search_type=price,
        // search_order=asc, page=1.
        Map params = new HashMap<String, String>();
        params.put("store_nav_id", store_nav_id + "");
        params.put("search_type", search_type);
        params.put("search_order", search_order);
        params.put("page", page + "");

        Log.d("TAG ProductListActivity", "params.TOSTRING = " + params.toString());

        OKhttpUtils.getInstance().doPost(getContext(), "https://api.shop.example/api/v5.Store/storeNavigationDetail", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // Any HTTP success stops the spinner and hides the error layout before the body is
                // checked; the full response is logged as well.
                mHasLoadedOnce = true;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                mEmptyLayout.setErrorType(4);
                Log.d("TAG ProductListActivity", "response.TOSTRING = " + response.toString());
                try {
                    // Accepts only a status field equal to 1; products are read from
                    // data.products.
                    if (response.has("status") && response.getInt("status") == 1) {
                        JSONObject dataJSONObject = response.optJSONObject("data");

                        List<Product> productList = JsonUtil.getInstance().getDataArrayByName(dataJSONObject, "products", Product.class);
                        // A non-empty page lets load-more continue. An empty one ends it, so the
                        // adapter stops asking for further pages.
                        if (productList.size() > 0) {
                            productListAdapter.loadMoreComplete();
                        } else {
                            productListAdapter.loadMoreEnd();
                        }
                        // Page 1 replaces mList with the new list and passes that same list to
                        // setNewData, so mList and the adapter share one list. Later pages are
                        // appended to mList and shown by notifyDataSetChanged. Example: 10 items
                        // on page 1 and 6 on page 2 give 16 rows and page 3.
                        if (page == 1) {
                            mList = productList;
                            for (Product item : mList) {
                                item.setItemType(listShow);
                            }
                            productListAdapter.setNewData(mList);
                        } else {
                            for (Product item : productList) {
                                item.setItemType(listShow);
                            }
                            mList.addAll(productList);
                            productListAdapter.notifyDataSetChanged();
                        }

                        // Advances even after an empty page, because load-more has already been
                        // ended above.
                        page++;
                    } else {
                        // On a rejected status, only a later page marks load-more as failed, and
                        // page stays the same. The server's msg, if present, is shown as a toast.
                        if (page > 1) {
                            productListAdapter.loadMoreFail();
                        }
                        if (response.has("msg")) {
                            ToastUtil.showToastWithImg(getContext(), response.getString("msg"), 30);
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error shows a generic fetch-failed toast and leaves page unchanged.
                    e.printStackTrace();
                    ToastUtil.showToastWithImg(getContext(), "获取失败", 30);
                }
            }

            @Override
            public void onFailure(int status, String responseString) {
                // A first-page failure swaps in the no-network layout, while a later page marks
                // load-more failed and keeps the list. Both paths stop the spinner and show a
                // network-error toast.
                if (page == 1) {
                    mEmptyLayout.setErrorType(1);
                    mEmptyLayout.setErrorImag(R.drawable.img_no_network);
                } else {
                    productListAdapter.loadMoreFail();
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

                ToastUtil.showToastWithImg(getContext(), "网络错误", 30);
            }
        });
    }


    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
