package com.galvevia.merchant.baselist;

import android.content.Context;

import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.util.JsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * Loads the pages of a list for an IBaseListView. Subclasses send the request in loadNetData with
 * mHandler as its handler and turn the response into a page in parseList. Paging goes by
 * currentPage and maxId (the id of the last item shown; 0 asks for the first page). A list that
 * shows its cache (loadCacheData) has the first page of each successful load kept in a cache file
 * named after getCachePrefix, read back through readList.
 */
public abstract class BaseListPresenter<T> {
    protected Context mContext;
    protected IBaseListView<T> mListView;
    protected JsonResponseHandler mHandler;
    private int maxId;
    private int currentPage = 1;
    /**
     * Set by loadCacheData; only after that are first pages saved.
     */
    private boolean useCache;

    public BaseListPresenter(Context context, IBaseListView<T> listView) {
        this.mContext = context;
        this.mListView = listView;
        this.mHandler = new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // A response the server marks as failed is reported with its own message, or
                // "加载失败" when it has none.
                if (!JsonUtil.getInstance().isSuccess(response)) {
                    mListView.onLoadDataError(JsonUtil.getInstance().getMsgFromResponse(response, "加载失败"));
                    return;
                }
                ListData<T> data = parseList(response.toString());
                // A null from parseList is treated as a failed load.
                if (data == null) {
                    mListView.onLoadDataError("加载失败");
                    return;
                }
                // Only the first page (page 1, cursor 0) is saved, so a pull-up page never
                // replaces the cached head of the list.
                if (useCache && currentPage <= 1 && maxId == 0) {
                    saveCache(data);
                }
                mListView.onLoadDataSuccess(data);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                mListView.onLoadDataError("网络错误，请检查网络设置");
            }
        };
    }

    public int getMaxId() {
        return maxId;
    }

    public void setMaxId(int maxId) {
        this.maxId = maxId;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Shows the cached first page, if there is one; returns whether it did.
     */
    public boolean loadCacheData() {
        // Set before the file check, so a list with no cache yet still saves its next first page.
        useCache = true;
        File file = getCacheFile();
        if (!file.exists()) {
            return false;
        }
        // Any failure to read, such as a damaged file, counts as no cache.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            ListData<T> data = readList((Serializable) in.readObject());
            if (data == null) {
                return false;
            }
            mListView.onLoadDataSuccess(data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void saveCache(ListData<T> data) {
        // Overwrites the previous cache. A failed write is only logged, and the page is still
        // delivered.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getCacheFile()))) {
            out.writeObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File getCacheFile() {
        // One file per prefix, so lists that return the same prefix share a cache.
        return new File(mContext.getCacheDir(), "list_cache_" + getCachePrefix());
    }

    protected abstract ListData<T> readList(Serializable seri);

    public abstract ListData<T> parseList(String json);

    public abstract String getCachePrefix();

    public abstract void loadNetData();
}
