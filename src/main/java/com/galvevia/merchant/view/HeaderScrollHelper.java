package com.galvevia.merchant.view;

import android.view.View;

/**
 * Ties HeaderViewPager to the scrolling list of the page that is showing.
 */
public class HeaderScrollHelper {

    private ScrollableContainer currentScrollableContainer;

    public interface ScrollableContainer {
        /**
         * @return the view that scrolls vertically in this page (a RecyclerView, ListView, ...)
         */
        View getScrollableView();
    }

    /**
     * Must be switched whenever the pager changes page, or isTop keeps checking the previous
     * page's list.
     */
    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.currentScrollableContainer = container;
    }

    /**
     * true when the page's list shows its first row at the top (or there is no list), so pulling
     * down may expand the header again.
     */
    public boolean isTop() {
        View view = currentScrollableContainer == null ? null : currentScrollableContainer.getScrollableView();
        // canScrollVertically(-1) is false when the list cannot move further up, i.e. its first
        // row is at the top. No container or no view counts as top.
        return view == null || !view.canScrollVertically(-1);
    }
}
