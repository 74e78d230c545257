/*
 * Hosts three FragmentMySignUpList tabs for one seckill campaign in a ViewPager with a tab strip,
 * each tab given the campaign id and a status of 0, 1 or 2. onCreate must read the intent first,
 * because initView uses is_edit to show or hide the title's add button. initView must also come
 * before initFragments, which needs the pager and strip that initView finds. The add button opens
 * ActivityAddSeckill. On a RESULT_OK return, onActivityResult reloads the status-1 tab at once
 * when it is on screen, or clears its loaded flag so it reloads the next time it becomes visible.
 */
package com.galvevia.merchant.ui.mall.marketing.seckill;

import android.content.Intent;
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

public class ActivityMySignUpList extends ThinksnsAbscractActivity{

    private PagerSlidingTabStrip tabs;
    private LinearLayout tabsContainer;
    private AdapterTabsPage tabsAdapter;
    private ViewPager vp_signup;
    /**
     * Fragments for status 0, 1 and 2 in tab order; changeHaveRequest maps a status to one of
     * them.
     */
    private FragmentMySignUpList fragmentApproved, fragmentReviewing, fragmentRejected;
    /**
     * Read from the intent's is_edit extra, false when absent; it decides whether the add button
     * is shown.
     */
    private boolean is_edit;
    /**
     * Campaign id from the intent, 0 when absent; it is passed to each fragment and to
     * ActivityAddSeckill.
     */
    private int seckill_id;
    public static final int ADD_GOODS = 0;
    public static final int EDIT_GOODS = 1;

    /**
     * Index of the last selected page, set by the page listener and read through getState.
     */
    private int state;
    public static boolean close_lock;

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, "添加");
    }

    @Override
    public String getTitleCenter() {
        return "活动报名";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_tab_viewpager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initView();
        initFragments();
    }

    private void initIntent() {
        Intent intent = getIntent();
        seckill_id = intent.getIntExtra("seckill_id", 0);
        is_edit = intent.getBooleanExtra("is_edit", false);
    }

    private void initFragments() {
        tabsAdapter = new AdapterTabsPage(getSupportFragmentManager());

        fragmentApproved = new FragmentMySignUpList();
        Bundle bundleSelling = new Bundle();
        // mStatus picks the tab's list; the fragment turns statuses 0, 1 and 2 into request types
        // 1, 0 and -1.
        bundleSelling.putInt("mStatus", 0);
        bundleSelling.putInt("seckill_id", seckill_id);
        fragmentApproved.setArguments(bundleSelling);

        fragmentReviewing = new FragmentMySignUpList();
        Bundle bundleWaiting = new Bundle();
        bundleWaiting.putInt("mStatus", 1);
        bundleWaiting.putInt("seckill_id", seckill_id);
        fragmentReviewing.setArguments(bundleWaiting);

        fragmentRejected = new FragmentMySignUpList();
        Bundle bundleSoldOut = new Bundle();
        bundleSoldOut.putInt("mStatus", 2);
        bundleSoldOut.putInt("seckill_id", seckill_id);
        fragmentRejected.setArguments(bundleSoldOut);

        tabsAdapter
                .addTab("已通过", fragmentApproved)
                .addTab("审核中", fragmentReviewing)
                .addTab("未通过", fragmentRejected);

        // A limit of 3 covers all three pages, so the pager keeps every fragment and its loaded
        // rows alive while the user switches tabs.
        vp_signup.setOffscreenPageLimit(3);
        vp_signup.setAdapter(tabsAdapter);
        tabs.setViewPager(vp_signup);
        // The strip's first child holds one view per tab; switchTabColor casts each of them to
        // TextView.
        tabsContainer = (LinearLayout) tabs.getChildAt(0);
        ViewPager.OnPageChangeListener pageChange = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switchTabColor(position);
                state = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        // Called by hand so the first tab is colored and state is 0 before any page change is
        // reported.
        pageChange.onPageSelected(0);
        tabs.setOnPageChangeListener(pageChange);
    }

    private void switchTabColor(int selected) {
        int childCount = tabsContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Only the selected index gets colorMain; selecting 1, for example, colors tab 1 and
            // leaves tabs 0 and 2 with text_666.
            int colorResId = selected == i ? R.color.colorMain : R.color.text_666;
            TextView child = (TextView) tabsContainer.getChildAt(i);
            child.setTextColor(getResources().getColor(colorResId));
        }
    }

    private void initView() {
        vp_signup = (ViewPager) findViewById(R.id.viewpager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setTypeface(null, 0);
        tabs.setTabBackground(0);

        if (is_edit) {
            getRightView().setVisibility(View.VISIBLE);
        } else {
            getRightView().setVisibility(View.GONE);
        }
    }

    private boolean flag;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return this.flag;
    }

    public int getState() {
        return state;
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityMySignUpList.this, ActivityAddSeckill.class);
                intent.putExtra("seckill_id", seckill_id);
                // ADD_GOODS tells onActivityResult which tab to reload when this screen comes
                // back.
                startActivityForResult(intent, ADD_GOODS);
            }
        };
    }

    /**
     * Clears the loaded flag of the fragment for the given status so that its next visibility
     * triggers a new request; values outside 0 to 2 do nothing.
     */
    public void changeHaveRequest(int mStatus) {
        switch (mStatus) {
            case 0:
                fragmentApproved.changeHaveRequest();
                break;
            case 1:
                fragmentReviewing.changeHaveRequest();
                break;
            case 2:
                fragmentRejected.changeHaveRequest();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return reloads anything; any other result leaves every tab as it was.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case EDIT_GOODS:
                    // EDIT_GOODS reloads the status-2 tab at once and marks the status-1 tab to
                    // reload on its next visibility.
                    fragmentRejected.refresh();
                    changeHaveRequest(1);
                    break;
                case ADD_GOODS:
                    // Page 1 is the status-1 tab. When it is showing it is reloaded directly;
                    // otherwise it is marked so that lazyLoad requests it when it becomes visible.
                    if (vp_signup.getCurrentItem() == 1) {
                        fragmentReviewing.refresh();
                    } else changeHaveRequest(1);
                    break;
            }
        }
    }
}
