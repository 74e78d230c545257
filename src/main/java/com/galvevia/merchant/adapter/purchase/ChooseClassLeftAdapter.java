/*
 * Backs the left-hand category list: each row shows one CatBean title. The row whose index equals
 * selectItem is highlighted and the others are dimmed. The hosting screen moves the highlight with
 * setSelectItem and then redraws, and swaps the data with setData. getView reuses recycled rows
 * through the ViewHolder tag.
 */
package com.galvevia.merchant.adapter.purchase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.CatBean;

import java.util.List;

/**
 * 选择分类左侧适配器
 */

public class ChooseClassLeftAdapter extends BaseAdapter {

    private Context context;
    private List<CatBean> list;

    /**
     * 记录选择的position
     */
    private int selectItem = 0;

    public ChooseClassLeftAdapter(Context context, List<CatBean> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws. selectItem is kept, so the highlight stays on the
     * same index in the new list, or on no row if the new list is shorter.
     */
    public void setData(List<CatBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getSelectItem() {
        return this.selectItem;
    }

    /**
     * Only stores the index; rows change colour after the caller triggers a redraw, for example
     * with notifyDataSetChanged.
     */
    public void setSelectItem(int position) {
        this.selectItem = position;
    }

    @Override
    public int getCount() {
        // Requires a non-null list, since size is called on it without a check.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_choose_class_left, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.item_name);
            holder.item_tv_mark = (TextView) convertView.findViewById(R.id.item_tv_mark);
            holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set colour, background and mark visibility because a recycled row still
        // carries the previous row's state. INVISIBLE, not GONE, keeps the mark's space in the
        // layout.
        if (position == selectItem) {
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.text_333));
            holder.item_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.item_tv_mark.setVisibility(View.VISIBLE);
        } else {
            holder.item_layout.setBackgroundColor(context.getResources().getColor(R.color.colorBackground));
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.text_666));

            holder.item_tv_mark.setVisibility(View.INVISIBLE);
        }
        holder.tv_name.setText(list.get(position).getCat_title());
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_name, item_tv_mark;
        private LinearLayout item_layout;
    }
}
