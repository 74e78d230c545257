/*
 * Keeps parallel lists of tab titles and record fragments, filled by chained addTab calls. The
 * pager queries getItem, getCount and getPageTitle by position, so index i of both lists describes
 * tab i.
 */
package com.galvevia.merchant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galvevia.merchant.ui.mall.refund.FragmentRefundRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab pager of the after-sale record lists: one FragmentRefundRecord per tab, titled for the tab
 * strip.
 */
public class AdapterTabsPageSpecial extends FragmentStatePagerAdapter {
    /**
     * Kept in step with fragmentList because addTab appends to both, so any position valid for one
     * list is valid for the other.
     */
    private final List<String> pageTitles = new ArrayList<>();
    private final List<FragmentRefundRecord> fragmentList = new ArrayList<>();

    public AdapterTabsPageSpecial(FragmentManager fm) {
        super(fm);
    }

    public AdapterTabsPageSpecial addTab(String title, FragmentRefundRecord fragment) {
        pageTitles.add(title);
        fragmentList.add(fragment);
        // Tells the pager the count changed; without it an attached ViewPager can throw when it
        // sees the new count.
        notifyDataSetChanged();
        return this;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles.get(position);
    }
}
