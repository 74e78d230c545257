/*
 * Binds a row of plain tabs from NavModel titles. The tab at checkedPosition gets the main color
 * and shows its bottom indicator text. setCheckedPosition stores the index and rebinds all tabs.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.NavModel;
import com.galvevia.merchant.view.recyclerview.RecyclerViewBaseAdapter;
import com.galvevia.merchant.view.recyclerview.RefreshLoadMoreRecyclerView;

import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

public class AdapterNormalTab extends RecyclerViewBaseAdapter<NavModel> {
    public AdapterNormalTab(Context mContext, List mData, RefreshLoadMoreRecyclerView refreshLoadMoreRecyclerView) {
        super(mContext, mData, refreshLoadMoreRecyclerView);
    }

    public void setCheckedPosition(int position) {
        this.checkedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Starts at 0, so the first tab is highlighted before any call to setCheckedPosition.
     */
    private int checkedPosition;

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_tab_nomal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (NullUtil.isListEmpty(mData)) {
            return;
        }

        NavModel navModel = mData.get(position);
        // Each branch sets both the color and the indicator, because recycled holders keep the
        // previous row's state.
        if (checkedPosition == position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tv_title.setTextColor(mContext.getResources().getColor(R.color.colorMain));
            viewHolder.tv_title_bottom.setVisibility(View.VISIBLE);
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tv_title.setTextColor(mContext.getResources().getColor(R.color.text_333));
            // INVISIBLE, unlike GONE, keeps the indicator's space in the layout.
            viewHolder.tv_title_bottom.setVisibility(View.INVISIBLE);
        }

        ((ViewHolder) holder).tv_title.setText(navModel.getTitle());
        // The tag stores the bound NavModel for code that holds only the item view.
        holder.itemView.setTag(navModel);
    }


    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_title_bottom;

        public ViewHolder(View itemView) {
            super(itemView);
            // The title id is taken from another package's R class, while the indicator id comes
            // from this app's R class.
            tv_title = itemView.findViewById(com.tencent.qcloud.tim.uikit.R.id.tv_title);
            tv_title_bottom = itemView.findViewById(R.id.tv_title_bottom);

        }
    }
}
