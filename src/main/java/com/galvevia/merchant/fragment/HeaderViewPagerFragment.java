package com.galvevia.merchant.fragment;

import com.galvevia.merchant.view.HeaderScrollHelper;

/**
 * 水平ViewPager中 使用
 * 为了分类水平viewpager中上下 存在滚动布局时
 * 外层只能滑动一个。
 */
public abstract class HeaderViewPagerFragment extends FragmentSociax implements HeaderScrollHelper.ScrollableContainer {
}
