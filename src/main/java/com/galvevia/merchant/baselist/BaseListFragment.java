/*
 * Two callbacks from the presenter drive the page: onLoadDataSuccess and onLoadDataError. They
 * change the adapter rows, the pull mode and the empty layout. The presenter keeps the page number
 * and maxId, and this class sets both before every loadNetData. onViewCreated has to create the
 * adapter and then call initPresenter before any load, because every load uses mPresenter.
 */
package com.galvevia.merchant.baselist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.EmptyLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * A pull-to-refresh list page. Subclasses give the adapter and the presenter; pulling down
 * reloads the first page, pulling up loads the page after the last item. When isPrestrain is
 * true the page loads as soon as its view is made and first shows the cached first page; when it
 * is false the first load waits until the page is shown to the user and goes to the server only.
 */
public abstract class BaseListFragment<T> extends Fragment implements IBaseListView<T>,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    protected Activity mActivity;
    protected PullToRefreshListView mPullToRefreshListView;
    protected ListView mListView;
    protected EmptyLayout mEmptyLayout;
    protected ListBaseAdapter<T> mAdapter;
    protected BaseListPresenter<T> mPresenter;
    /**
     * Set true once the first page has been asked for, so showing the tab again does not reload
     * it. Reset on every view creation, so a rebuilt view loads again.
     */
    private boolean mHasLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptyLayout = view.findViewById(R.id.error_layout);
        mPullToRefreshListView = view.findViewById(R.id.pull_refresh_list);
        mListView = mPullToRefreshListView.getRefreshableView();
        // Both pull directions start enabled; onLoadDataSuccess switches the mode after each
        // result.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mAdapter = getListAdapter();
        mPullToRefreshListView.setAdapter(mAdapter);
        initListViewAttrs();
        initPresenter();
        initReceiver();
        mHasLoaded = false;
        // A lazy page that is not yet visible loads nothing here; setUserVisibleHint starts the
        // load once the page becomes visible.
        if (isPrestrain()) {
            mPresenter.loadCacheData();
            loadFirstPage();
        } else if (getUserVisibleHint()) {
            loadFirstPage();
        }
    }

    @Override
    public void onDestroyView() {
        unregisterReceiver();
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before onViewCreated has made the presenter. The null
        // check skips that call and leaves the load to the getUserVisibleHint branch in
        // onViewCreated.
        if (isVisibleToUser && mPresenter != null && !mHasLoaded) {
            loadFirstPage();
        }
    }

    private void loadFirstPage() {
        mHasLoaded = true;
        // maxId 0 with page 1 marks a first-page request, which onLoadDataSuccess treats as a
        // replace.
        mPresenter.setMaxId(0);
        mPresenter.setCurrentPage(1);
        mPresenter.loadNetData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down asks for the first page again but leaves mHasLoaded unchanged.
        mPresenter.setMaxId(0);
        mPresenter.setCurrentPage(1);
        mPresenter.loadNetData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page is asked for after the adapter's maxId, and the page number goes up before
        // the request. If the request fails, onLoadDataError steps the number back, so the next
        // pull retries the same page. Example: page 3 fails, the number returns to 2, and the next
        // pull asks for 3 again.
        mPresenter.setMaxId(mAdapter.getMaxId());
        mPresenter.setCurrentPage(mPresenter.getCurrentPage() + 1);
        mPresenter.loadNetData();
    }

    /**
     * A first page replaces the rows, a later page is appended; an empty page ends pulling up.
     */
    @Override
    public void onLoadDataSuccess(ListData<T> data) {
        mPullToRefreshListView.onRefreshComplete();
        // Page 1 or lower covers both the first load and pull-down, so the old rows are replaced,
        // not duplicated.
        if (mPresenter.getCurrentPage() <= 1) {
            mAdapter.clear();
        }
        mAdapter.addData(data);
        // An empty page leaves only pull-down, which turns off further pull-up. The next non-empty
        // result sets BOTH again.
        mPullToRefreshListView.setMode(data.isEmpty() ? PullToRefreshBase.Mode.PULL_FROM_START
                : PullToRefreshBase.Mode.BOTH);
        // The empty layout depends on the total row count after adding, not on this page alone.
        mEmptyLayout.setErrorType(mAdapter.getCount() == 0 ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
    }

    @Override
    public void onLoadDataError(String msg) {
        mPullToRefreshListView.onRefreshComplete();
        // Undoes the increment from onPullUpToRefresh; page 1 is never lowered below 1.
        if (mPresenter.getCurrentPage() > 1) {
            mPresenter.setCurrentPage(mPresenter.getCurrentPage() - 1);
        }
        // Rows already loaded stay on error; the no-data layout shows only when there are none.
        if (mAdapter.getCount() == 0) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
        ToastUtil.showShort(msg);
    }

    protected abstract ListBaseAdapter getListAdapter();

    /**
     * True to load (cache first) as soon as the view is made, false to wait until the page is
     * visible.
     */
    protected abstract boolean isPrestrain();

    protected abstract void initListViewAttrs();

    /**
     * Creates mPresenter.
     */
    protected abstract void initPresenter();

    protected abstract void initReceiver();

    protected abstract void unregisterReceiver();
}
