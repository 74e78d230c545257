/*
 * Hosts two coupon setup forms, goods coupon and full-reduction coupon, as fragments in a
 * ViewPager with a tab strip, given mStatus 0 and 1 in their arguments. The title's 保存 button
 * calls commitData on whichever fragment is currently showing. Activity results with request code
 * 1 and RESULT_OK are passed to the goods fragment, but only while tab 0 is visible. A page
 * listener recolors the tab titles and records the selected position in state.
 */
package com.galvevia.merchant.ui.mall.marketing.coupon;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterTabsPage;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;
import com.galvevia.merchant.view.PagerSlidingTabStrip;

/**
 * com.galvevia.merchant.ui.mall.marketing.coupon
 * 优惠券设置页面
 */
public class ActivityCouponSetUp extends ThinksnsAbscractActivity {

    // ================view===============
    private ViewPager vp_coupon;
    private PagerSlidingTabStrip tabs;
    /**
     * The strip's first child, which holds the tab title views; switchTabColor casts each of its
     * children to TextView.
     */
    private LinearLayout tabsContainer;
    // ================数据===============
    private int state;//（0：商品券；1：满减券）
    private AdapterTabsPage tabsAdapter;
    private FragmentCouponGoodsSetUp fGoods;//商品券
    private FragmentCouponFullSetUp fFull;//满减券
    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back,"保存");
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0 saves the goods form; any other page saves the full-reduction form.
                if(vp_coupon.getCurrentItem()==0){
                    fGoods.commitData();
                }else {
                    fFull.commitData();
                }
            }
        };
    }

    @Override
    public String getTitleCenter() {
        return "新建发放计划";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initFragments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_tab_viewpager;
    }

    /**
     * 数据更新（选择商品回调）
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only case 0 is handled, so a result that arrives while tab 1 is visible is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            switch (vp_coupon.getCurrentItem()) {
                case 0:
                    fGoods.backget(data);
                    break;
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        vp_coupon = (ViewPager) findViewById(R.id.viewpager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setTypeface(null, Typeface.NORMAL);
        tabs.setTabBackground(0);
    }

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        tabsAdapter = new AdapterTabsPage(getSupportFragmentManager());
        fGoods = new FragmentCouponGoodsSetUp();
        Bundle bundleA = new Bundle();
        bundleA.putInt("mStatus", 0);
        fGoods.setArguments(bundleA);

        fFull = new FragmentCouponFullSetUp();
        Bundle bundleB = new Bundle();
        bundleB.putInt("mStatus", 1);
        fFull.setArguments(bundleB);
        tabsAdapter.addTab("商品券", fGoods).addTab("满减券", fFull);
        // With only two pages, a limit of 2 keeps both fragments alive, so the entered data
        // survives tab switches and the save button can always reach either fragment.
        vp_coupon.setOffscreenPageLimit(2);
        vp_coupon.setAdapter(tabsAdapter);
        tabs.setViewPager(vp_coupon);
        // Must come after setViewPager, which creates the tab views that this container holds.
        tabsContainer = (LinearLayout) tabs.getChildAt(0);

        ViewPager.OnPageChangeListener tabPageListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switchTabColor(position);
                state = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        };
        // Called by hand once so tab 0 is colored and state is set at startup, since the listener
        // only fires on later page changes.
        tabPageListener.onPageSelected(0);
        tabs.setOnPageChangeListener(tabPageListener);
    }


    /**
     * 切换tabs的颜色
     *
     * @param position 选中的tab位置
     */
    private void switchTabColor(int position) {
        // The selected tab's text gets colorMain and every other tab's text gets text_666.
        int childCount = tabsContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (position == i) {
                ((TextView) tabsContainer.getChildAt(i)).setTextColor(getResources().getColor(R.color.colorMain));
            } else {
                ((TextView) tabsContainer.getChildAt(i)).setTextColor(getResources().getColor(R.color.text_666));
            }
        }
    }
}
