/*
 * Shows a seller's after-sale records as three swipeable tabs, each a FragmentRefundRecord that
 * receives its own tab_id (3, 4 or 5) as an argument. initView builds the fragments, puts them
 * into the pager adapter and binds the tab strip to the pager. It then installs a page listener
 * that recolors the tab titles and asks the selected fragment to load its first page. The listener
 * is invoked once by hand at the end of setup so that the first tab is highlighted before any
 * swipe happens.
 */
package com.galvevia.merchant.ui.mall.refund;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterTabsPageSpecial;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;
import com.galvevia.merchant.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后记录
 */

public class ActivityRefundRecordSeller extends ThinksnsAbscractActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }



    private ViewPager vp_refund_list;
    private PagerSlidingTabStrip tabs;
    private List<FragmentRefundRecord> mFragments = new ArrayList<>();
    private AdapterTabsPageSpecial adapter;

    private void initView() {
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setTypeface(null, Typeface.NORMAL);
        vp_refund_list = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 3 keeps all three pages alive. Each fragment therefore keeps its loaded list
        // and its has_request flag when the user switches tabs.
        vp_refund_list.setOffscreenPageLimit(3);
        adapter = new AdapterTabsPageSpecial(getSupportFragmentManager());


        // The fragment reads tab_id in onAttach and sends it to the server as the list filter. The
        // ids 3, 4 and 5 are paired in this order with the three titles added below.
        FragmentRefundRecord fragment1 = new FragmentRefundRecord();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_id", 3);
        fragment1.setArguments(bundle);
        mFragments.add(fragment1);

        FragmentRefundRecord fragment2 = new FragmentRefundRecord();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("tab_id", 4);
        fragment2.setArguments(bundle2);
        mFragments.add(fragment2);

        FragmentRefundRecord fragment3 = new FragmentRefundRecord();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("tab_id", 5);
        fragment3.setArguments(bundle3);
        mFragments.add(fragment3);

        // Tabs are added in the same order as mFragments, so a page position indexes both the tab
        // strip and mFragments.
        adapter.addTab("待处理",fragment1);
        adapter.addTab("处理中",fragment2);
        adapter.addTab("已处理",fragment3);

        vp_refund_list.setAdapter(adapter);
        tabs.setViewPager(vp_refund_list);

        // This expects the strip's first child to be a LinearLayout holding one TextView per tab,
        // because switchTabColor casts every child to TextView.
        LinearLayout tabs_container = (LinearLayout) tabs.getChildAt(0);
        tabsContainer = tabs_container;

        tabs.setOnPageChangeListener(onPageChangeListener);
        // The listener only fires on a page change, so it is called here for page 0 to color the
        // initial tab.
        onPageChangeListener.onPageSelected(0);
    }

    private LinearLayout tabsContainer;
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            switchTabColor(position);
            // Page 0 is skipped because its fragment has tab_id 3, and
            // FragmentRefundRecord.initData loads tab_id 3 by itself. The other pages load on
            // their first selection.
            if (position>0){
                mFragments.get(position).onTabSelected();
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(ActivityRefundRecordSeller.this,R.drawable.img_back, "");
    }

    /**
     * Walks every tab title and gives the selected one colorMain and the rest text_666. For
     * example, position 1 colors the middle title and grays the other two.
     */
    private void switchTabColor(int position) {
        int count = tabsContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView tv = (TextView) tabsContainer.getChildAt(i);

            if (position == i) {
                tv.setTextColor(getResources().getColor(R.color.colorMain));
            } else {
                tv.setTextColor(getResources().getColor(R.color.text_666));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_tab_viewpager;
    }

    @Override
    public String getTitleCenter() {
        return "售后中心";
    }
}
