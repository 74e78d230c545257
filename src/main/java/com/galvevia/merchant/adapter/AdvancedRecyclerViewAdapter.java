/*
 * Lays rows out as an optional header, then the content rows or a single empty-state row, then an
 * optional footer; a row exists only when its layout id is non-zero. getItemViewType maps a
 * position to one of four types, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder subtracts the rows before each section, so each bind hook gets a position
 * relative to its section. Each add method refreshes the whole list.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter with an optional header and footer row around the content rows, and an
 * empty-state row shown instead of the content while the data list is empty. Every row is bound
 * through an AdvancedRecyclerViewHolder; content rows get the index into the data list.
 */
public abstract class AdvancedRecyclerViewAdapter extends RecyclerView.Adapter<AdvancedRecyclerViewHolder> {
    /**
     * View type codes; only their being distinct matters inside this adapter.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_CONTENT = 2;
    private static final int TYPE_FOOTER = 3;
    private static final int TYPE_EMPTY = 4;

    protected Context mContext;
    /**
     * Held by reference, so its size and emptiness are read fresh whenever the counts are
     * computed; changes to it show after a notify call.
     */
    private final List<?> mData;
    /**
     * Layout resource ids where 0 means the row is absent, so passing 0 to the matching add method
     * removes that row.
     */
    private int headerLayout;
    private int footerLayout;
    private int emptyLayout;

    public AdvancedRecyclerViewAdapter(Context context, List<?> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * Layout of one content row.
     */
    protected abstract int setContentLayout();

    public abstract void onBindContentViewHolder(AdvancedRecyclerViewHolder holder, int position);

    public abstract void onBindHeaderViewHolder(AdvancedRecyclerViewHolder holder, int position);

    public abstract void onBindFooterViewHolder(AdvancedRecyclerViewHolder holder, int position);

    public abstract void onBindEmptyViewHolder(AdvancedRecyclerViewHolder holder, int position);

    public void addHeaderView(int layoutRes) {
        headerLayout = layoutRes;
        notifyDataSetChanged();
    }

    public void addFooterView(int layoutRes) {
        footerLayout = layoutRes;
        notifyDataSetChanged();
    }

    /**
     * Layout shown as the only content row while the data list is empty.
     */
    public void addEmptyView(int layoutRes) {
        emptyLayout = layoutRes;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerLayout != 0 ? 1 : 0;
    }

    private boolean showEmpty() {
        // The empty state applies only once an empty layout is set, and a null data list counts as
        // empty.
        return emptyLayout != 0 && (mData == null || mData.isEmpty());
    }

    private int contentCount() {
        // Example: 3 items give 3; no items with an empty layout give 1, the empty row; no items
        // and no empty layout give 0.
        return showEmpty() ? 1 : (mData == null ? 0 : mData.size());
    }

    @Override
    public int getItemCount() {
        // Example: a header, 5 items and a footer give 1 + 5 + 1 = 7 rows.
        return headerCount() + contentCount() + (footerLayout != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        // With a header and 5 items, positions 1 to 5 are content and position 6 is the footer.
        if (position >= headerCount() + contentCount()) {
            return TYPE_FOOTER;
        }
        // Positions between header and footer; while showEmpty holds there is exactly one of them.
        return showEmpty() ? TYPE_EMPTY : TYPE_CONTENT;
    }

    @Override
    public AdvancedRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        switch (viewType) {
            case TYPE_HEADER:
                layout = headerLayout;
                break;
            case TYPE_FOOTER:
                layout = footerLayout;
                break;
            case TYPE_EMPTY:
                layout = emptyLayout;
                break;
            default:
                layout = setContentLayout();
                break;
        }
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params, while RecyclerView adds the view itself.
        return new AdvancedRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(AdvancedRecyclerViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                onBindHeaderViewHolder(holder, position);
                break;
            case TYPE_FOOTER:
                // The footer always gets 0, because it is the single row after the header and
                // content.
                onBindFooterViewHolder(holder, position - headerCount() - contentCount());
                break;
            case TYPE_EMPTY:
                // The empty row always gets 0.
                onBindEmptyViewHolder(holder, position - headerCount());
                break;
            default:
                // Turns the adapter position into a data-list index: with a header, position 1
                // binds item 0.
                onBindContentViewHolder(holder, position - headerCount());
                break;
        }
    }
}
