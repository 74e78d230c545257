/*
 * Draws a row of tab indicators, where each item's line background marks whether its position is
 * the checked tab. The selection lives in checkedPosition and is changed from outside through
 * setCheckedTab, which redraws every item.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.Product;
import com.galvevia.merchant.view.recyclerview.RecyclerViewBaseAdapter;
import com.galvevia.merchant.view.recyclerview.RefreshLoadMoreRecyclerView;

import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

/**
 * @Description:  Tab头
 */
public class AdapterGoodsTab extends RecyclerViewBaseAdapter<List<Product>> {

    /**
     * Starts at 0, so the first tab is marked until setCheckedTab is called.
     */
    private int checkedPosition;
    public void setCheckedTab(int checkedPosition){
        this.checkedPosition = checkedPosition;
        // Redraws all items so both the old and the new checked tab update.
        notifyDataSetChanged();
    }
    public AdapterGoodsTab(Context context, List data, RefreshLoadMoreRecyclerView recyclerView) {
        super(context, data, recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View booksHomeGridView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vp_tab, parent, false);
        ViewHolder mViewHolder = new ViewHolder(booksHomeGridView);
        return mViewHolder;
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With an empty data list nothing is bound.
        if (NullUtil.isListEmpty(mData)){
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        // Example: after setCheckedTab(2), item 2 gets shape_round_blue and every other item gets
        // shape_round_eee.
        viewHolder.tab_line.setBackgroundResource(checkedPosition == position ?R.drawable.shape_round_blue:R.drawable.shape_round_eee);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        View tab_line;
        public ViewHolder(View itemView) {
            super(itemView);
            tab_line = itemView.findViewById(R.id.tab_line);
        }
    }
}
