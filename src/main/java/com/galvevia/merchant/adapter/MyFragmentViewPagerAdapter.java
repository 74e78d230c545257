/*
 * Drives a ViewPager from a list of fragments held in memory. Page changes are batched into one
 * FragmentTransaction, opened on demand by instantiateItem or destroyItem and committed in
 * finishUpdate, which also runs pending transactions at once. Only the primary page has its menu
 * and user-visible hint turned on. Because getItemPosition returns POSITION_NONE, every
 * notifyDataSetChanged removes and re-adds all pages.
 */
package com.galvevia.merchant.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class MyFragmentViewPagerAdapter<T extends Fragment> extends PagerAdapter {
    private String TAG = "MyFragmentViewPagerAdapter";
    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;
    /**
     * Null when the one-argument constructor is used; getCount then reports 0.
     */
    private ArrayList<T> mData;

    public MyFragmentViewPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public MyFragmentViewPagerAdapter(FragmentManager fm, ArrayList<T> data) {
        mFragmentManager = fm;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public Fragment getItem(int position) {
        return mData.get(position);
    }

    @Override
    public void startUpdate(ViewGroup container) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        // The tag combines the container id with the fragment's class name; a container id of 7
        // and a class named A gives android:switcher:7:A. Two pages of the same class therefore
        // get the same tag.
        final String name = getItemClassName(position);
        Fragment fragment = getItem(position);
        mCurTransaction.add(container.getId(), fragment,
                makeFragmentName(container.getId(), name));

        // Pages added while not current start with menu and hint off; setPrimaryItem turns them on
        // for the current page.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Log.v(TAG, "Detaching item #" + object.getClass().getName() + ": f=" + object
                + " v=" + ((Fragment) object).getView());
        // The fragment is removed from the manager, but it stays in mData, so instantiateItem can
        // add it again later.
        mCurTransaction.remove((Fragment) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone on each data change, so all pages
        // are destroyed and instantiated again.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // commitAllowingStateLoss lets the commit go through even after the host's state was
            // saved. executePendingTransactions then applies it before this method returns, and
            // the field is cleared so the next update opens a fresh transaction.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page matches a view only once its fragment has created that view.
        return ((Fragment) o).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, and restoreState is empty, so page state is not carried across
        // recreation.
        return null;
    }

    @Override
    public void restoreState(Parcelable p, ClassLoader c) {
    }

    public String getItemClassName(int position) {
        //可以根据传入的position修改相应的tag
        return getItem(position).getClass().getName();
    }

    private static String makeFragmentName(int viewId, String name) {
        return "android:switcher:" + viewId + ":" + name;
    }
}
