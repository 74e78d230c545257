/*
 * Shows a paged product feed for one navigation id, with a scrolling header that holds a slide
 * carousel, a grid of small navigation entries, a banner image and a list of subjects. getData
 * posts the page number and nav_id to a server endpoint. A first-page response rebuilds every
 * header section and replaces the product list, while later pages are appended. The shared page
 * counter is raised by load-more, reset to 1 by pull-to-refresh, and lowered again when a
 * later-page request fails. initView must run before initData and initListener because it creates
 * the adapters and header views they use.
 */
package com.galvevia.merchant.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterPurchaseSubject;
import com.galvevia.merchant.adapter.IndexTabClassAdapter;
import com.galvevia.merchant.adapter.RollPagerAdapterReceipt;
import com.galvevia.merchant.adapter.purchase.ProductListAdapter;
import com.galvevia.merchant.constant.AppConstant;
import com.galvevia.merchant.dialog.DialogMedalAds;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.DiscountIndex;
import com.galvevia.merchant.entity.ModelAds;
import com.galvevia.merchant.entity.Product;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.discount.ComeOrderActivity;
import com.galvevia.merchant.ui.discount.DiscountClassActivity;
import com.galvevia.merchant.ui.discount.SearchProductActivity;
import com.galvevia.merchant.util.GlideEngine;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.SDKUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.view.GridViewNoScroll;
import com.galvevia.merchant.view.MySwipeRefreshLayout;
import com.galvevia.merchant.view.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

import org.json.JSONObject;

public class PurchaseFragment extends BaseFragmentV4 {
    /**
     * Read from the fragment arguments in initView and sent with every request. It stays 0 if the
     * fragment has no arguments.
     */
    private int nav_id; // 导航id

    // 轮播图
    private RollPagerView rollPagerView;
    private RollPagerAdapterReceipt rollPagerAdapterStore;
    /**
     * The page number sent to the server. Only load-more raises it, and refresh puts it back to 1.
     */
    private int page = 1;
    private RelativeLayout layout_slides;
    /**
     * Navigation entries shown in the grid. Page-one responses replace it with the same list
     * handed to indexTabClassAdapter, so grid click positions index the entries the grid shows.
     */
    private List<ModelAds> mList = new ArrayList<>();
    //9宫格
    private GridViewNoScroll gridview;
    private IndexTabClassAdapter indexTabClassAdapter;
    TextView tv_seach;
    ImageView img_shopping_cart;
    RecyclerView recyclerView;
    MySwipeRefreshLayout refreshLayout;
    /**
     * Set only when a response carries a tourdiy_slides entry. Until then, tapping the banner does
     * nothing.
     */
    private ModelAds superAds;
    private ImageView iv_super_ads;
    ImageView img_classification;
    private ProductListAdapter productListAdapter;
    /**
     * Page one replaces this with the response's list and passes it to setNewData. Later pages
     * append to this same list and only call notifyDataSetChanged, so the adapter must still be
     * showing this list.
     */
    private List<Product> mProductList = new ArrayList<>();
    private ListView lv_subject;

    /**
     * Stores nav_id in the fragment arguments, where initView reads it back.
     */
    public static PurchaseFragment newInstance(int nav_id) {
        Bundle args = new Bundle();
        args.putInt("nav_id",nav_id);
        PurchaseFragment fragment = new PurchaseFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * 初始化UI
     */
    @Override
    protected void initView() {
        if(getArguments()!=null){
            nav_id = getArguments().getInt("nav_id");
        }
        productListAdapter=new ProductListAdapter(getActivity(),mProductList);
        recyclerView.setAdapter(productListAdapter);
        // Lays products out in two columns that scroll vertically and have independent heights.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));// 设置布局管理器
        // Turns off nested scrolling for the product list.
        recyclerView.setNestedScrollingEnabled(false);

        // The header is inflated without a parent and added as the adapter's header view, so the
        // carousel, grid, banner and subjects scroll together with the products.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_purchase_fragment, null);
        rollPagerView = headerView.findViewById(R.id.rollPagerView);
        gridview = headerView.findViewById(R.id.gridview);
        iv_super_ads = headerView.findViewById(R.id.iv_super_ads);
        lv_subject = headerView.findViewById(R.id.lv_subject);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_super_ads.getLayoutParams();
        // Sizes the banner to a 375:90 aspect ratio of the window width. Multiplying before
        // dividing keeps integer precision. For example, 1080 * 90 = 97200, and 97200 / 375 = 259
        // px.
        params.height = ToolUtil.getWindowWidth(mActivity) * 90/ 375;
        layout_slides = headerView.findViewById(R.id.layout_slides);
        productListAdapter.addHeaderView(headerView);
        // The carousel starts empty and receives slides only from a page-one response.
        rollPagerAdapterStore = new RollPagerAdapterReceipt(getActivity(), rollPagerView, new ArrayList<>());
        rollPagerAdapterStore.setType(1);
        rollPagerView.setAdapter(rollPagerAdapterStore);
        indexTabClassAdapter = new IndexTabClassAdapter(getActivity(), mList);
        gridview.setAdapter(indexTabClassAdapter);
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Advances the shared page before fetching. If the fetch fails, getData lowers it again so
        // the same page is requested next time.
        productListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //加载更多
                page++;
                getData(page);
            }
        }, recyclerView);
        // Enables pull-to-refresh only while the first visible child's top is at or below the
        // list's top edge. For example, a header scrolled up by 40 px gives -40, which disables
        // refresh. An empty list counts as top 0.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int top = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    top = recyclerView.getChildAt(0).getTop();
                }
                refreshLayout.setEnabled(top >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        // The first load uses page 1 because page starts at 1.
        getData(page);
    }

    @Override
    protected void initListener() {
        img_classification.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                SDKUtil.UMengClick(getActivity(), "mall_classify");
                startActivity(new Intent(getActivity(), DiscountClassActivity.class));
            }
        });
        tv_seach.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                SDKUtil.UMengClick(getActivity(), "mall_search");
                startActivity(new Intent(getActivity(), SearchProductActivity.class));
            }
        });
        img_shopping_cart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                SDKUtil.UMengSingleProperty(getActivity(), "mall_shoppinglist_x","采购主页");
                startActivity(new Intent(getActivity(), ComeOrderActivity.class));
            }
        });
        // A plain click listener, unlike the others here. The null check skips the jump until a
        // response has supplied superAds.
        iv_super_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(superAds!=null){
                    SDKUtil.UMengClick(mActivity, "mall_superimg");
                    UnitSociax.adsAndNotificationJump(superAds,mActivity);
                }
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mList, which page-one responses keep equal to the grid
                // adapter's data.
                SDKUtil.UMengSingleProperty(getActivity(), "mall_navigation_n",mList.get(position).getTitle());
                UnitSociax.adsAndNotificationJump(mList.get(position),mActivity);
            }
        });
        refreshLayout.setHeaderView(UnitSociax.createHeadView(mActivity));//设置头布局
        refreshLayout.setTargetScrollWithLayout(true);//设置随内容滑动
        refreshLayout.setOnPullRefreshListener(new MySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes getData take the page-one branch, which rebuilds the header
                // and replaces the product list.
                page=1;
                getData(page);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
    }

    /**
     * 更新ui
     */
    @Override
    protected void updateUI(int index) {

    }

    /**
     * mPage is the page the call was made for, and each caller passes the current page. The
     * request itself sends the field page. The callbacks compare mPage with page to tell whether a
     * refresh has reset the counter since the request was sent.
     */
    private void getData(final int mPage) {
        // The loading dialog shown here is hidden in both onSuccess and onFailure.
        toggleLoadDialog("show");
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("nav_id",nav_id+"");
        Log.d("discountPurchase", "params.TOSTRING = " + map.toString());
        OKhttpUtils.getInstance().doPost(getActivity(), "https://shop-api.example/api/v5.MarketIndex/index", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                toggleLoadDialog("hidden");
                // The null check guards against refreshLayout being null when the response
                // arrives.
                if(refreshLayout!=null){
                    refreshLayout.setRefreshing(false);
                }
                Log.d("TAG", "response.TOSTRING = " + response.toString());
                if (JsonUtil.getInstance().isSuccess(response)) {
                    BaseResponse result = JsonUtil.getInstance().getDataObject(response, DiscountIndex.class);
                    // Page one rebuilds every header section. Any other page only appends
                    // products.
                    if (mPage == 1) {
                        DiscountIndex discountIndex = ((DiscountIndex) result.getData());
                        // 显示弹窗广告
                        if (discountIndex.getPopup_slide() != null && !AppConstant.ISSHOW_HOMEADS) {
                            AppConstant.ISSHOW_HOMEADS = true;
                            DialogMedalAds dialog = new DialogMedalAds(getActivity(), R.style.MedalDialog, ((DiscountIndex) result.getData()).getPopup_slide());
                            dialog.getWindow().setWindowAnimations(R.style.ActivityAnim);
                            UnitSociax.showDialog(dialog);
                        }
                        // The carousel section is hidden when slides are null or empty.
                        if (discountIndex.getSlides() != null && discountIndex.getSlides().size() > 0) {
                            layout_slides.setVisibility(View.VISIBLE);
                            rollPagerAdapterStore.setData(discountIndex.getSlides());
                        } else {
                            layout_slides.setVisibility(View.GONE);
                        }
                        if(discountIndex.getTourdiy_slides()!=null){
                            superAds=discountIndex.getTourdiy_slides();
                            iv_super_ads.setVisibility(View.VISIBLE);
                            GlideEngine.loadImage(superAds.getImage_url(),iv_super_ads,R.mipmap.default_slide_banner,null);
                        }else {
                            iv_super_ads.setVisibility(View.GONE);
                        }
                        // Each page-one response builds a fresh subject adapter. The list is
                        // hidden when the subject list is empty.
                        if (!NullUtil.isListEmpty(discountIndex.getSubject_list())) {
                            lv_subject.setVisibility(View.VISIBLE);
                            AdapterPurchaseSubject mAdapterPurchaseSubject=new AdapterPurchaseSubject(mActivity,discountIndex.getSubject_list());
                            lv_subject.setAdapter(mAdapterPurchaseSubject);
                        }else {
                            lv_subject.setVisibility(View.GONE);
                        }
                        if (((DiscountIndex) result.getData()).getSmall_nav() != null && ((DiscountIndex) result.getData()).getSmall_nav().size() > 0) {
                            gridview.setVisibility(View.VISIBLE);
                            mList = ((DiscountIndex) result.getData()).getSmall_nav();
                            indexTabClassAdapter.setData(((DiscountIndex) result.getData()).getSmall_nav());
                        } else {
                            gridview.setVisibility(View.GONE);
                        }
                        // Every product is marked with item type 1 before it reaches the adapter,
                        // on both the replace and append paths.
                        mProductList = ((DiscountIndex) result.getData()).getProducts();
                        for (Product product : mProductList) {
                            product.setItemType(1);
                        }
                        productListAdapter.setNewData(mProductList);
                    } else {
                        for (Product product : ((DiscountIndex) result.getData()).getProducts()) {
                            product.setItemType(1);
                        }
                        mProductList.addAll(((DiscountIndex) result.getData()).getProducts());
                        productListAdapter.notifyDataSetChanged();
                    }
                    // An empty page ends load-more through loadMoreEnd, so no further pages are
                    // requested. For example, if page 3 returns 0 products, loading stops at page
                    // 2's data.
                    if (((DiscountIndex) result.getData()).getProducts().size() > 0) {
                        productListAdapter.loadMoreComplete();
                    } else {
                        productListAdapter.loadMoreEnd();
                    }
                } else {
                    // Undoes the increment made by load-more, so a failed page 3 leaves page at 2
                    // and the next load-more asks for page 3 again. mPage > 1 keeps page from
                    // dropping below 1, and page == mPage skips the rollback if a refresh has
                    // already reset the counter.
                    if (mPage > 1 && page == mPage) {
                        page--;
                    }
                    // Load-more is marked failed only when the error response contains a msg key.
                    if (response.has("msg")) {
                        productListAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if(refreshLayout!=null){
                    refreshLayout.setRefreshing(false);
                }
                toggleLoadDialog("hidden");
                // Rolls back the page with the same guard as the unsuccessful-response path.
                if (mPage > 1 && page == mPage) {
                    page--;
                }
                // On a network error, the load-more state is always marked failed and a "network
                // error" toast is shown.
                productListAdapter.loadMoreFail();
                ToastUtil.showToastWithImg(getActivity(), "网络错误",30);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_discount_purchase;
    }
}
