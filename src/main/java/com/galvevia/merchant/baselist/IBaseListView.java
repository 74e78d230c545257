package com.galvevia.merchant.baselist;

/**
 * The list screen a BaseListPresenter reports to.
 */
public interface IBaseListView<T> {

    /**
     * A page was loaded (from the server or the cache).
     */
    void onLoadDataSuccess(ListData<T> data);

    /**
     * The page could not be loaded; msg says why.
     */
    void onLoadDataError(String msg);
}
