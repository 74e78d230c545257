package com.galvevia.merchant.view.rollviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * PagerAdapter for an endless banner: with two or more real pages the pager is given many copies
 * of them and starts in the middle, so it can always page on in both directions. Subclasses give
 * the real page count and build the view of real page i.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {
    /** Copies of the real pages offered to the ViewPager. */
    static final int LOOP_COPIES = 200;

    private final RollPagerView rollPagerView;

    public LoopPagerAdapter(RollPagerView viewPager) {
        this.rollPagerView = viewPager;
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    /**
     * A position in the middle of the copies showing real page 0.
     */
    int getStartPosition() {
        int real = getRealCount();
        // E.g. 5 real pages: 5 * 100 = 500, a multiple of 5, so it shows page 0. One page or none:
        // position 0.
        return real <= 1 ? 0 : real * (LOOP_COPIES / 2);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // After any data change the pager jumps, without animation, back to the middle on real
        // page 0.
        rollPagerView.getViewPager().setCurrentItem(getStartPosition(), false);
    }

    @Override
    public int getCount() {
        int real = getRealCount();
        // A single page is not copied, so it cannot be swiped; e.g. 5 pages give 1000 positions.
        return real <= 1 ? real : real * LOOP_COPIES;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps a copy back to its real page: position 503 with 5 pages builds page 3.
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after every data change.
        return POSITION_NONE;
    }
}
