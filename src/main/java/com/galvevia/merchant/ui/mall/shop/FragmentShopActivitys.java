/*
 * Shows one store navigation entry's activity banners as a vertical list, loaded from the store
 * navigation detail endpoint. newInstance stores the navigation id in the arguments and
 * initIntentData reads it back. initView builds the adapter and finds the views, and initListener
 * wires pull-to-refresh, the scroll guard and banner taps. Each fetch path ends in getIndexData,
 * which posts the id and the current page, hands a non-empty banner list to UnitSociax.dealAdapter
 * and then advances mPage. The shared mPage field decides which page is requested and whether a
 * failure replaces the screen with the error layout.
 */
package com.galvevia.merchant.ui.mall.shop;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterShopHomeActivityRecycle;
import com.galvevia.merchant.baselist.ListData;
import com.galvevia.merchant.baselist.SociaxItem;
import com.galvevia.merchant.entity.ModelAds;
import com.galvevia.merchant.entity.NeighborBean;
import com.galvevia.merchant.fragment.HeaderViewPagerFragment;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.view.EmptyLayout;
import com.galvevia.merchant.view.MySwipeRefreshLayout;
import com.galvevia.merchant.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentShopActivitys extends HeaderViewPagerFragment implements View.OnClickListener {

    /**
     * Argument key written by newInstance and read by initIntentData; if it is never put, getInt
     * yields 0 and that id is posted.
     */
    private static final String KEY_SHOP_NAV = "store_nav_id";

    /**
     * Page sent with the next request. It starts at 1, is reset to 1 by pull-to-refresh and
     * toTopAndRefresh, and goes up by one only after a non-empty page arrives.
     */
    private int mPage = 1;
    private int pageSize = 10;
    /**
     * Found in initView, so it is null until that runs; getScrollableView returns it as it stands.
     */
    RecyclerView recyclerView;
    MySwipeRefreshLayout refreshLayout;
    private NeighborBean neighbors;
    private AdapterShopHomeActivityRecycle adapter;
    private List<ModelAds> adsList;
    private EmptyLayout mEmptyLayout;
    /**
     * Navigation id posted as store_nav_id; set in initIntentData.
     */
    private int store_nav_id;
    private ListData<SociaxItem> adData = new ListData<>();

    public FragmentShopActivitys() {
    }

    /**
     * Keeps the navigation id in the fragment arguments, which Android restores with the fragment,
     * rather than in a constructor parameter the framework could not supply on re-creation.
     */
    public static FragmentShopActivitys newInstance(int shopNav) {
        Bundle args = new Bundle();
        args.putInt(KEY_SHOP_NAV, shopNav);
        FragmentShopActivitys fragment = new FragmentShopActivitys();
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
        adsList = new ArrayList<>();
        // The adapter is built before the views are looked up, so it is ready to attach a few
        // lines below.
        adapter = new AdapterShopHomeActivityRecycle(getActivity(), adsList);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), WrapContentLinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);

        // Error type 2 is the state before any response; onSuccess switches it to 4 and a
        // first-page failure switches it to 1.
        mEmptyLayout.setErrorType(2);
        // A tap on the error layout retries with whatever mPage holds; the page is not reset here.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIndexData();
            }
        });

        // Must follow the setup above: if the base-class check starts a load, it reaches
        // getIndexData, which uses adapter, mEmptyLayout and refreshLayout.
        isInit = true;
        isCanLoadData();
    }

    @Override
    public void initListener() {
        // Uses refreshLayout and recyclerView, so it must run after initView has found them.
        refreshLayout.setHeaderView(UnitSociax.createHeadView(getActivity()));
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPullRefreshListener(new MySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from the first page.
                mPage = 1;
                getIndexData();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Holds the pixel top of the first attached child, not an adapter position; with
                // no children it stays 0 and refresh stays enabled.
                int firstVisiblePosition = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    firstVisiblePosition = recyclerView.getChildAt(0).getTop();
                }
                // Refresh is allowed only while the first child's top is at or below the list's
                // top edge. For example, after scrolling 40 px the top is -40, so the gesture is
                // turned off and a downward drag scrolls the list instead.
                refreshLayout.setEnabled(firstVisiblePosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.iv_img:
                        // The outer field is named explicitly because the listener's adapter
                        // parameter shadows it; position indexes the adapter's current data.
                        ModelAds ad = FragmentShopActivitys.this.adapter.getData().get(position);
                        UnitSociax.adsAndNotificationJump(ad, getContext());
                        break;
                }
            }
        });
    }

    /**
     * Scrolls to the first row, shows the spinner and reloads page 1. refreshLayout is
     * null-checked but recyclerView is not, so call this only after initView.
     */
    public void toTopAndRefresh() {
        recyclerView.scrollToPosition(0);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        mPage = 1;
        getIndexData();
    }

    @Override
    public void initData() {

    }

    /**
     * set ads height
     *
     * @param iv_ads
     */
    private void initSuperAdsHeight(ImageView iv_ads) {
        int width = UnitSociax.getWindowWidth(getActivity());
        int height = 0;
        // A quarter of the window width: a 1080 px wide window gives a 270 px tall banner.
        height = (int) (width * 0.25);
        // These are LinearLayout params, so the ImageView's parent must be a LinearLayout for them
        // to apply.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        iv_ads.setLayoutParams(params);
    }

    public void getIndexData() {

        // Both values go out as strings; with id 7 on the first page the body carries
        // store_nav_id=7 and page=1.
        Map params = new HashMap<String, String>();
        params.put("store_nav_id", store_nav_id + "");
        params.put("page", mPage+"");

        Log.d("TAG ProductListActivity", "params.TOSTRING = " + params.toString());

        OKhttpUtils.getInstance().doPost(getContext(), "https://api.shop.example/api/v5.Store/storeNavigationDetail", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // Any HTTP success hides the error layout and stops the spinner before the body is
                // checked, so a rejected body still leaves the list on screen.
                mEmptyLayout.setErrorType(4);
                mHasLoadedOnce = true;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // Banners come from data.tourdiy_slides. A non-empty list goes to
                // UnitSociax.dealAdapter with the page it was requested for, and only then is
                // mPage advanced: page 1 with 3 banners leaves mPage at 2.
                if (JsonUtil.getInstance().isSuccess(response)) {

                    try {
                        JSONObject dataJSONObject = response.getJSONObject("data");
                        List<ModelAds> activitys = JsonUtil.getInstance().getDataArrayByName(dataJSONObject, "tourdiy_slides", ModelAds.class);

                        if (!NullUtil.isListEmpty(activitys)) {
                            UnitSociax.dealAdapter(adapter, mPage, activitys, null);
                            mPage++;
                        } else {
                            // An empty list leaves mPage unchanged and marks the adapter's
                            // load-more as finished.
                            adapter.loadMoreEnd();
                        }

                    } catch (JSONException e) {
                        // A malformed data object is only logged; the spinner and error layout
                        // were already updated above.
                        e.printStackTrace();
                    }

                } else {
                    // A body that JsonUtil rejects keeps mPage and the current items, and marks
                    // load-more as failed.
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(int status, String responseString) {
                // Only a first-page failure replaces the content with the no-network layout; later
                // pages keep what is shown. Every failure stops the spinner and marks load-more
                // failed.
                if (mPage == 1) {
                    mEmptyLayout.setErrorType(1);
                    mEmptyLayout.setErrorImag(R.drawable.img_no_network);
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop_home_activitys;
    }


    @Override
    public void initIntentData() {
        // getArguments is null when the fragment was made with the bare constructor instead of
        // newInstance.
        store_nav_id = getArguments().getInt(KEY_SHOP_NAV);
    }

    @Override
    protected boolean isPrestrain() {
        return false;
    }


    /**
     * Base-class load hook; fetches whatever page mPage currently holds.
     */
    @Override
    protected void loadData() {
        getIndexData();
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
