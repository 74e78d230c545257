package com.galvevia.merchant.view.rollviewpager;

/**
 * Page indicator of a RollPagerView; implementations are Views.
 */
public interface HintView {
    /**
     * @param length number of real pages
     */
    void initView(int length);

    /**
     * @param current index of the page showing, 0..length-1
     */
    void setCurrent(int current);
}
