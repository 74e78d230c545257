/*
 * Binds a row of mall navigation tabs, each showing a NavModel title, and highlights the one tab
 * whose position equals checkedPosition. setCheckedPosition rebinds every tab, so the old
 * highlight clears and the new one is drawn.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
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

/**
 * 商城tab
 */
public class AdapterMallTab extends RecyclerViewBaseAdapter<NavModel> {
    public AdapterMallTab(Context mContext, List mData, RefreshLoadMoreRecyclerView refreshLoadMoreRecyclerView) {
        super(mContext, mData, refreshLoadMoreRecyclerView);
    }

    public void setCheckedPosition(int position) {
        this.checkedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Defaults to 0, so the first tab shows as selected until setCheckedPosition is called.
     */
    private int checkedPosition;

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_mall_tab, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (NullUtil.isListEmpty(mData)) {
            return;
        }

        NavModel navModel = mData.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Fake bold is set on the TextView's own paint, so it stays on a recycled view and has to
        // be reset in the other branch.
        TextPaint paint = viewHolder.tv_title.getPaint();
        // The selected tab is white, 20sp and bold with its underline shown; the others use the
        // hover color at 16sp, with the underline removed from the layout.
        if (checkedPosition == position) {
            viewHolder.tv_title.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.tv_title.setTextSize(20);
            viewHolder.line_tab.setVisibility(View.VISIBLE);
            paint.setFakeBoldText(true);

        } else {
            viewHolder.tv_title.setTextColor(mContext.getResources().getColor(R.color.btn_text_hover));
            viewHolder.tv_title.setTextSize(16);
            viewHolder.line_tab.setVisibility(View.GONE);
            paint.setFakeBoldText(false);

        }
        viewHolder.tv_title.setText(navModel.getTitle());
        // The tag holds the bound NavModel, so code holding only the item view can read it back.
        holder.itemView.setTag(navModel);
    }


    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        View line_tab;

        public ViewHolder(View itemView) {
            super(itemView);
            // The title id comes from another package's R class, so the inflated layout needs a
            // view with that id, or setText on bind would fail on null.
            tv_title = itemView.findViewById(com.tencent.qcloud.tim.uikit.R.id.tv_title);
            line_tab = itemView.findViewById(R.id.line_tab);

        }
    }
}
