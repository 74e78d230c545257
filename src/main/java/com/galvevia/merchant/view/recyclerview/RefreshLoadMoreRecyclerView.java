package com.galvevia.merchant.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * RecyclerView that asks its LoadMoreListener for the next page when it is scrolled to the last
 * row. One request at a time: the caller ends it with notifyMoreFinish(hasMore). Pull-to-refresh
 * is done by RecyclerViewBaseAdapter on top of this view.
 */
public class RefreshLoadMoreRecyclerView extends RecyclerView {
    private LoadMoreListener loadMoreListener;
    private boolean loadingMore;
    private boolean hasMore = true;
    private int autoLoadMorePageCount;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public RefreshLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only scrolling towards the end (dy > 0) can trigger a load; scrolling back, or
                // the dy 0 call after a layout, never does.
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Load-more only starts once the list holds at least this many rows, i.e. a full first page;
     * a shorter list is all there is.
     */
    public void setAutoLoadMorePageCount(int count) {
        this.autoLoadMorePageCount = count;
    }

    /**
     * Ends the current load-more; with hasMore false no further pages are requested.
     */
    public void notifyMoreFinish(boolean hasMore) {
        this.loadingMore = false;
        this.hasMore = hasMore;
    }

    private void checkLoadMore() {
        Adapter adapter = getAdapter();
        // loadingMore limits this to one request until notifyMoreFinish; once hasMore is false
        // nothing is requested until notifyMoreFinish(true).
        if (loadMoreListener == null || loadingMore || !hasMore || adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        // E.g. page count 20 and 12 rows: the list is shorter than a page, so no next page is
        // asked for.
        if (count < autoLoadMorePageCount) {
            return;
        }
        // Fires once the last row is at least partly visible, e.g. 20 rows and last visible
        // position 19.
        if (getLastVisiblePosition() >= count - 1) {
            // Set before calling the listener, so a scroll inside onLoadMore cannot start a second
            // request.
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    public int getFirstVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        // GridLayoutManager is a LinearLayoutManager, so grids take this branch too.
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // For staggered grids, the smallest first-visible position over all spans.
            int[] positions = ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(null);
            int min = positions[0];
            for (int p : positions) {
                min = Math.min(min, p);
            }
            return min;
        }
        return RecyclerView.NO_POSITION;
    }

    private int getLastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // The largest last-visible position over all spans; e.g. spans at 17 and 19 give 19.
            int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            int max = positions[0];
            for (int p : positions) {
                max = Math.max(max, p);
            }
            return max;
        }
        return RecyclerView.NO_POSITION;
    }
}
