/*
 * Pager adapter holding parallel lists of titles and fragments that addTab fills in pairs before
 * refreshing. Pages, titles and ids are all looked up by position in those lists.
 */
package com.galvevia.merchant.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

public class AdapterTabsPage extends FragmentPagerAdapter {

    List<String> pageTitles = new ArrayList<>();
    List<Fragment> fragmentList = new ArrayList<>();



    public AdapterTabsPage(FragmentManager fm) {
        super(fm);

    }

    /**
     * Returns this so calls chain, e.g. addTab("A", f1).addTab("B", f2) gives two pages titled A
     * and B.
     */
    public AdapterTabsPage addTab(String title, Fragment fragment){

        pageTitles.add(title);
        fragmentList.add(fragment);
        notifyDataSetChanged();
        return this;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);

    }
    public Fragment getFragmentAtPosition(int position){
        // Returns null when no fragment was added; otherwise the position must be in range.
        Fragment fragment=NullUtil.isListEmpty(fragmentList)?null:fragmentList.get(position);
        return fragment;
    }

    @Override
    public int getCount() {
        // Falls back to the title count when there are no fragments; addTab fills both lists
        // together, so their sizes match.
        return (NullUtil.isListEmpty(fragmentList) ? pageTitles : fragmentList).size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter uses this id to tag and find existing fragments, so the id follows
        // the fragment instance rather than the position.
        return fragmentList.get(position).hashCode();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            // Swallows a NullPointerException from the base finishUpdate and only logs it to
            // standard output.
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }
}
