/*
 * Shows the purchasing home screen: it sizes the header, wires buttons that open classify, search,
 * incoming-goods and store-entry screens, and asks the server for the navigation list on creation,
 * on retry from the empty layout, and each time the fragment is unhidden. The reply's status
 * decides whether the not-signed banner and its apply button are shown. The first reply that has
 * back_img and a non-empty list builds one PurchaseFragment page per nav entry, a horizontal tab
 * strip, and listeners that keep strip and pager in step; later replies only refresh the status
 * views.
 */
package com.galvevia.merchant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterMallTab;
import com.galvevia.merchant.adapter.AdapterTabsPage;
import com.galvevia.merchant.entity.NavModel;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.discount.ComeOrderActivity;
import com.galvevia.merchant.ui.discount.DiscountClassActivity;
import com.galvevia.merchant.ui.discount.SearchProductActivity;
import com.galvevia.merchant.ui.store.ActivityStoreEnterRequiredTips;
import com.galvevia.merchant.util.GlideLoadUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.SDKUtil;
import com.galvevia.merchant.util.StatusBarUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.view.EmptyLayout;
import com.galvevia.merchant.view.WrapContentLinearLayoutManager;
import com.galvevia.merchant.view.recyclerview.RefreshLoadMoreRecyclerView;
import com.galvevia.merchant.view.recyclerview.YfListInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

/**
 * 商城页面-采购
 */
public class FragmentMallNew extends FragmentSociax implements View.OnClickListener {
    private ViewPager mViewPager;
    private AdapterTabsPage pagerAdapter;
    private RelativeLayout rl_all;
    private ImageView iv_fenlei, iv_top_bg, iv_jinhuo;
    private TextView tv_search_goods, btn_ruzhu;
    private RefreshLoadMoreRecyclerView rv_first_tab;
    private AdapterMallTab adapterMallTab;
    /**
     * Holds the nav entries in pager order, so a tab's index in this list is also its page index.
     */
    private List<NavModel> firstCategoryPetList = new ArrayList<>();
    private EmptyLayout mEmptyLayout;
    private LinearLayout layout_not_signed, ll_neighbor_top;
    /**
     * Becomes true once the pager and tab strip are built; it stops later replies from building
     * them again and keeps the error screen hidden on later failures.
     */
    private boolean isCreateFragment = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        ll_neighbor_top = (LinearLayout) findViewById(R.id.ll_neighbor_top);
        iv_jinhuo = (ImageView) findViewById(R.id.iv_jinhuo);
        tv_search_goods = (TextView) findViewById(R.id.tv_search_goods);
        layout_not_signed = (LinearLayout) findViewById(R.id.layout_not_signed);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        btn_ruzhu = (TextView) findViewById(R.id.btn_ruzhu);
        // The empty layout starts in type 2; getIndexData switches it to 4 on any reply that
        // reaches the status check, or to 1 on a failure before the tabs exist.
        mEmptyLayout.setErrorType(2);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty layout retries the whole request.
                initData();
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                UnitSociax.dip2px(mActivity, 46f));
        // The 46dp top bar is pushed down by the status bar height so it starts below the status
        // bar.
        params.setMargins(0, StatusBarUtil.getStatusBarHeight(mActivity), 0, 0);
        ll_neighbor_top.setLayoutParams(params);
        rv_first_tab = (RefreshLoadMoreRecyclerView) findViewById(R.id.rv_first_tab);
        mViewPager = (ViewPager) findViewById(R.id.vp_mall_fragment);
        iv_top_bg = (ImageView) findViewById(R.id.iv_top_bg);
        iv_fenlei = (ImageView) findViewById(R.id.iv_fenlei);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_all.getLayoutParams();
        // The header keeps a 375:267 ratio. On a 1080px-wide screen the height is 1080/375*267 =
        // 768px.
        layoutParams.height = (int) (UnitSociax.getWindowWidth(getContext()) / 375f * 267f);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rl_all.setLayoutParams(layoutParams);
    }

    @Override
    public void initListener() {
        iv_jinhuo.setOnClickListener(this);
        tv_search_goods.setOnClickListener(this);
        iv_fenlei.setOnClickListener(this);
        layout_not_signed.setOnClickListener(this);
        btn_ruzhu.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ruzhu://点击申请入驻
                startActivity(new Intent(getActivity(), ActivityStoreEnterRequiredTips.class));
                break;
            case R.id.iv_fenlei:
                SDKUtil.UMengClick(getActivity(), "mall_classify");
                startActivity(new Intent(getActivity(), DiscountClassActivity.class));
                break;
            case R.id.iv_jinhuo://跳转来货通知
                SDKUtil.UMengSingleProperty(getActivity(), "mall_shoppinglist_x", "采购主页");
                startActivity(new Intent(getContext(), ComeOrderActivity.class));
                break;
            case R.id.tv_search_goods://点击搜索
                SDKUtil.UMengClick(getActivity(), "mall_search");
                startActivity(new Intent(getActivity(), SearchProductActivity.class));
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initData() {
        getIndexData();
    }

    public void getIndexData() {
        HashMap<String, String> params = new HashMap<>();
        // Sends an empty parameter map; the result arrives asynchronously in one of the two
        // callbacks below.
        OKhttpUtils.getInstance().doPost(getContext(), "https://api.example/api/v5.MarketIndex/navigationList", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, JSONObject response) {
                // A reply that comes after the fragment has left its activity has no screen to fill.
                if (!isAdded()) {
                    return;
                }
                mEmptyLayout.setErrorType(4);
                // A reply without "status" counts as 0, which falls into the else branch.
                int status = 0;
                if (response.has("status"))
                    status = response.optInt("status");
                // Example: status 1 hides the banner; -2 shows the banner with the apply button; 0
                // or any other value shows the banner without it.
                if (status == 1) {
                    layout_not_signed.setVisibility(View.GONE);
                } else {
                    layout_not_signed.setVisibility(View.VISIBLE);
                    if (status == -2) {
                        btn_ruzhu.setVisibility(View.VISIBLE);
                    } else {
                        btn_ruzhu.setVisibility(View.GONE);
                    }
                }
                JSONObject dataObj = response.optJSONObject("data");
                // Tabs are built only when "data" has back_img, even though the tab entries come
                // from its "list" array.
                if (dataObj != null && dataObj.has("back_img")) {
                    List<NavModel> navModels = JsonUtil.getInstance().getDataArrayByName(dataObj, "list", NavModel.class);
                    String dailyImg = dataObj.optString("back_img");
                    // Runs once: after isCreateFragment is set, neither the tabs nor the top
                    // background image are touched again.
                    if (!NullUtil.isListEmpty(navModels) && !isCreateFragment) {
                        // The child fragment manager owns the pages because they are nested inside
                        // this fragment.
                        pagerAdapter = new AdapterTabsPage(getChildFragmentManager());
                        firstCategoryPetList.clear();
                        firstCategoryPetList.addAll(navModels);
                        for (int i = 0; i < firstCategoryPetList.size(); i++) {
                            PurchaseFragment fragment = PurchaseFragment.newInstance(firstCategoryPetList.get(i).getNav_id());
                            pagerAdapter.addTab("", fragment);
                        }
                        // A limit equal to the tab count keeps every PurchaseFragment alive, so
                        // switching tabs doesn't recreate pages.
                        mViewPager.setOffscreenPageLimit(firstCategoryPetList.size());
                        mViewPager.setAdapter(pagerAdapter);
                        isCreateFragment = true;
                        GlideLoadUtils.getInstance().glideLoadNormal(getActivity(), dailyImg, iv_top_bg, R.drawable.bg_new_mall_home);
                        adapterMallTab = new AdapterMallTab(mActivity, firstCategoryPetList, rv_first_tab);
                        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mActivity);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        rv_first_tab.setLayoutManager(layoutManager);
                        adapterMallTab.setOnItemClickListener(new YfListInterface.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, Object object) {
                                NavModel navModel = (NavModel) object;
                                // Relies on NavModel equality to find the tapped entry's page.
                                int position = firstCategoryPetList.indexOf(navModel);
                                mViewPager.setCurrentItem(position);
                            }
                        });
                        rv_first_tab.setHasFixedSize(true);
                        rv_first_tab.setAdapter(adapterMallTab);
                        // A one-element array lets the anonymous listener keep and update the
                        // previous page between calls.
                        final int[] lastPosition = new int[1];
                        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                            @Override
                            public void onPageSelected(int position) {
                                adapterMallTab.setCheckedPosition(position);
                                // Example: moving from page 2 to 3 scrolls the strip to 4 so the
                                // next tab comes into view; moving back from 3 to 2 scrolls to 1.
                                // Page 0 never scrolls the strip.
                                if (position >= 1 && position <= adapterMallTab.getItemCount() - 1) {
                                    if (lastPosition[0] < position) {
                                        rv_first_tab.smoothScrollToPosition(position + 1);
                                    } else {
                                        rv_first_tab.smoothScrollToPosition(position - 1);
                                    }
                                }
                                // Recorded on every selection, including page 0, so the next
                                // comparison uses the true previous page.
                                lastPosition[0] = position;
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int code, String error) {
                // Same guard as onSuccess: with no host, getContext() and the views are not
                // usable.
                if (!isAdded()) {
                    return;
                }
                ToastUtil.showToastWithImg(getContext(), "网络错误", 30);
                // Once the tabs exist, a failure only shows the toast and keeps the loaded content
                // on screen.
                if (!isCreateFragment) {
                    mEmptyLayout.setErrorType(1);
                    mEmptyLayout.setErrorImag(R.drawable.img_no_network);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show/hide transactions don't recreate the view, so the status is fetched again each time
        // the fragment becomes visible.
        if (!hidden) {
            getIndexData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mall_new;
    }

    @Override
    public void initIntentData() {

    }
}
