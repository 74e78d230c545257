/*
 * Runs the group-purchase home screen, with an ad carousel above three tabbed product lists inside
 * a HeaderViewPager that supports pull-to-refresh. Views are bound into the annotated fields by
 * ActivityTourdiyHome_ViewBinding. initView builds the tabs, carousel and scroll and refresh
 * wiring, and then initData fetches the slides. A refresh is forwarded to the fragment on the
 * current tab with that tab's type. setRefreshingFalse lets other code stop the spinner and switch
 * the empty layout's state.
 */
package com.galvevia.merchant.ui.discount;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterTabsPage;
import com.galvevia.merchant.adapter.RollPagerAdapterReceipt;
import com.galvevia.merchant.entity.ModelAds;
import com.galvevia.merchant.fragment.HeaderViewPagerFragment;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.EmptyLayout;
import com.galvevia.merchant.view.HeaderViewPager;
import com.galvevia.merchant.view.LeftAndRightTitle;
import com.galvevia.merchant.view.MySwipeRefreshLayout;
import com.galvevia.merchant.view.PagerSlidingTabStrip;
import com.galvevia.merchant.view.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTourdiyHome extends ThinksnsAbscractActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled by the binding class, and set back to null by its unbind.
     */
    @BindView(R.id.swipe_layout)
    MySwipeRefreshLayout swipe_layout;
    @BindView(R.id.scrollableLayout)
    HeaderViewPager mHeaderViewPager;
    @BindView(R.id.card_ads)
    CardView card_ads;
    @BindView(R.id.rollPagerView)
    RollPagerView rollPagerView;
    @BindView(R.id.tabs_tourdiy)
    PagerSlidingTabStrip tabs_tourdiy;
    @BindView(R.id.vp_tourdiy)
    ViewPager vp_tourdiy;
    @BindView(R.id.empty_layout_auction)
    EmptyLayout empty_layout;

    private AdapterTabsPage tabsAdapter;
    /**
     * Ad carousel adapter; it starts empty and receives slides from initData.
     */
    private RollPagerAdapterReceipt rollPagerAdapter; //广告轮播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        // Type 2 is set at startup; setRefreshingFalse later switches it to 4.
        empty_layout.setErrorType(2);
        rollPagerAdapter = new RollPagerAdapterReceipt(this, rollPagerView, new ArrayList<ModelAds>());
        rollPagerAdapter.setType(2);
        rollPagerView.setAdapter(rollPagerAdapter);

        tabs_tourdiy.setTypeface(null, Typeface.NORMAL);
        tabs_tourdiy.setTabBackground(0);

        tabsAdapter = new AdapterTabsPage(getSupportFragmentManager());
        // Tab position i holds the fragment built with type i+1; the refresh handlers depend on
        // that mapping.
        FragmentTourdiyGoodsList fragmentDefault = FragmentTourdiyGoodsList.newInstance(1);
        FragmentTourdiyGoodsList fragmentEnd = FragmentTourdiyGoodsList.newInstance(2);
        FragmentTourdiyGoodsList fragmentKC = FragmentTourdiyGoodsList.newInstance(3);
        tabsAdapter.addTab("默认", fragmentDefault)
                .addTab("即将结束", fragmentEnd)
                .addTab("即将成单", fragmentKC);
        vp_tourdiy.setAdapter(tabsAdapter);
        // A limit of 3 keeps all three pages alive, so getFragmentAtPosition finds an existing
        // fragment for any tab.
        vp_tourdiy.setOffscreenPageLimit(3);

        tabs_tourdiy.setViewPager(vp_tourdiy);
        // The tab strip's first child holds the tab views, and the loop below casts each of them
        // to TextView.
        final LinearLayout tabsContainer = (LinearLayout) tabs_tourdiy.getChildAt(0);
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Points the header's scroll tracking at the newly visible list, so the header
                // collapses with that list.
                mHeaderViewPager.setCurrentScrollableContainer((HeaderViewPagerFragment) tabsAdapter.getFragmentAtPosition(position));
                int tabCount = tabsContainer.getChildCount();
                // Colours the selected tab colorMain and every other tab text_666.
                for (int i = 0; i < tabCount; i++) {
                    ((TextView) tabsContainer.getChildAt(i)).setTextColor(getResources().getColor(
                            position == i ? R.color.colorMain : R.color.text_666));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        // Called once by hand for position 0, so the first tab is highlighted before any swipe.
        listener.onPageSelected(0);
        tabs_tourdiy.setOnPageChangeListener(listener);

        // Matches the default tab shown first, since no page-change event fires at startup.
        mHeaderViewPager.setCurrentScrollableContainer(fragmentDefault);
        mHeaderViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Pull-to-refresh is enabled only while the header is fully expanded (currentY ≤
                // 0).
                swipe_layout.setEnabled(currentY <= 0);
                FragmentTourdiyGoodsList fragment = (FragmentTourdiyGoodsList) tabsAdapter.getFragmentAtPosition(vp_tourdiy.getCurrentItem());
                // Every header scroll also moves the current list back to its first item.
                fragment.getScrollableView().scrollToPosition(0);
            }
        });

        swipe_layout.setHeaderView(createHeadView());
        swipe_layout.setTargetScrollWithLayout(true);
        swipe_layout.setOnPullRefreshListener(new MySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // For example, the second tab (index 1) refreshes with type 2, matching
                // newInstance(2).
                if (tabsAdapter != null && vp_tourdiy != null) {
                    FragmentTourdiyGoodsList goodsList = (FragmentTourdiyGoodsList) tabsAdapter.getFragmentAtPosition(vp_tourdiy.getCurrentItem());
                    goodsList.refreshTourdiyHome(vp_tourdiy.getCurrentItem() + 1);
                }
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
     * Posts an empty map; the reply only controls the header and the carousel, because product
     * lists are loaded by the fragments.
     */
    private void initData() {
        HashMap<String, Object> map = new HashMap<>();
        OKhttpUtils.getInstance().doPost(this, "https://api.shop.example/api/v5.MarketActivityTourdiy/index", map, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // The header is shown before parsing, so it stays visible even when "data" is
                // missing and getJSONObject throws.
                mHeaderViewPager.setVisibility(View.VISIBLE);
                try {
                    JSONObject data = response.getJSONObject("data");
                    List<ModelAds> slides = JsonUtil.getInstance().getDataArrayByName(data, "slides", ModelAds.class);
                    // The ad card is shown only when at least one slide arrives; otherwise it is
                    // removed from the layout.
                    if (!NullUtil.isListEmpty(slides)) {
                        rollPagerAdapter.setData(slides);
                        card_ads.setVisibility(View.VISIBLE);
                    } else {
                        card_ads.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        });
    }

    /**
     * Builds the pull-to-refresh header view and loads its icon with Glide, which falls back to
     * the logo if the load fails.
     */
    private View createHeadView() {
        View headView = LayoutInflater.from(ActivityTourdiyHome.this).inflate(R.layout.layout_head, null);
        ImageView imageView = (ImageView) headView.findViewById(R.id.image_view);
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.mipmap.icon_logo_label);
        Glide.with(ActivityTourdiyHome.this)
                .load(R.mipmap.icon_head)
                .apply(options)
                .into(imageView);
        return headView;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        LeftAndRightTitle leftTitle = new LeftAndRightTitle(R.drawable.img_back, this);
        return leftTitle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tourdiy_home;
    }

    @Override
    public String getTitleCenter() {
        return "拼单采购";
    }

    @Override
    public void onRefresh() {
        if (tabsAdapter != null && vp_tourdiy != null) {
            FragmentTourdiyGoodsList goodsList = (FragmentTourdiyGoodsList) tabsAdapter.getFragmentAtPosition(vp_tourdiy.getCurrentItem());
            goodsList.refreshTourdiyHome(vp_tourdiy.getCurrentItem() + 1);
        }
    }

    /**
     * Null checks guard calls made after unbind has cleared the views.
     */
    public void setRefreshingFalse() {
        if (swipe_layout != null) swipe_layout.setRefreshing(false);
        if (empty_layout != null) empty_layout.setErrorType(4);
    }
}
