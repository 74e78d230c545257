/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): only the members this app calls. */
package com.chad.library.adapter.base.loadmore;

import com.galvevia.merchant.R;

/** Load-more row used by adapters that do not set their own. */
public final class SimpleLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.libs_quick_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.libs_load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.libs_load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.libs_load_more_load_end_view;
    }
}
