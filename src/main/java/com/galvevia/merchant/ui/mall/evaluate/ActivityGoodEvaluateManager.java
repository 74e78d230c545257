/*
 * Evaluation management screen with two tabs backed by FragmentGoodEvaluate. One fragment gets
 * type "wait_reply" and the other gets "replied" as its argument. The tabs are bound to a
 * ViewPager, and a page-change listener recolours the tab labels so the selected one uses the main
 * colour and the rest use grey.
 */
package com.galvevia.merchant.ui.mall.evaluate;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterTabsPage;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;
import com.galvevia.merchant.view.PagerSlidingTabStrip;

public class ActivityGoodEvaluateManager extends ThinksnsAbscractActivity {
    private PagerSlidingTabStrip tabs;
    private ViewPager viewpager;
    private AdapterTabsPage tabsAdapter;
    private LinearLayout tabsContainer;

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initFragments();
        initData();
        initListener();
    }

    private void initView() {
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
    }


    private void initFragments() {
        tabsAdapter = new AdapterTabsPage(getSupportFragmentManager());
        FragmentGoodEvaluate fragmentWaitReply = new FragmentGoodEvaluate();
        Bundle bundle1 = new Bundle();
        // The fragment reads this "type" argument to choose which evaluations it lists.
        bundle1.putString("type", "wait_reply");
        fragmentWaitReply.setArguments(bundle1);

        FragmentGoodEvaluate fragmentReplied = new FragmentGoodEvaluate();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "replied");
        fragmentReplied.setArguments(bundle2);

        // Tab order sets page indices: 0 is awaiting reply and 1 is replied, matching the
        // positions that switchTabColor receives.
        tabsAdapter.addTab("待回复", fragmentWaitReply);
        tabsAdapter.addTab("已回复", fragmentReplied);

        viewpager.setAdapter(tabsAdapter);

        // The strip's first child is taken as the row of tab views whose text colours
        // switchTabColor changes.
        tabsContainer = (LinearLayout) tabs.getChildAt(0);
        tabs.setViewPager(viewpager);
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switchTabColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        // Called by hand because no selection event fires for the initial page, so without it the
        // first tab would start uncoloured.
        listener.onPageSelected(0);
        tabs.setOnPageChangeListener(listener);
    }

    /**
     * 修改tab文字的颜色
     */
    private void switchTabColor(int position) {
        // Every child of the row is cast to TextView, so each tab view must be a TextView.
        // Example: with position 1, tab 0 turns grey and tab 1 takes the main colour.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tv = (TextView) tabsContainer.getChildAt(i);
            if (position == i) {
                tv.setTextColor(getResources().getColor(R.color.colorMain));
            } else {
                tv.setTextColor(getResources().getColor(R.color.text_666));
            }
        }
    }

    private void initData() {

    }

    private void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_tab_viewpager;
    }

    @Override
    public String getTitleCenter() {
        return "评价管理";
    }
}
