/*
 * Supplies the list rows for the first-level categories, inflating item_choose_class_left and
 * styling one row as selected according to a stored index. setSelectItem() changes that index, and
 * the highlight moves only after the host redraws the list.
 */
package com.galvevia.merchant.ui.discount.fenlei;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.PurchaseFirstClassification;

import java.util.List;

/**
 * Left pane of the purchase categories: the first-level categories, the selected one highlighted
 * on a white background with a side mark.
 */
public class MenuAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<PurchaseFirstClassification> list;
    /**
     * Starts at 0, so the first category appears selected before any tap.
     */
    private int selectItem = 0;

    public MenuAdapter(Activity activity, List<PurchaseFirstClassification> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Only stores the index; the caller redraws the list.
     */
    public void setSelectItem(int position) {
        this.selectItem = position;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks getItem and getView for no positions and
        // they never touch it.
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_choose_class_left, null);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.item_name);
        View mark = convertView.findViewById(R.id.item_tv_mark);
        View layout = convertView.findViewById(R.id.item_layout);
        // Text color, both backgrounds and the mark are set on every call, selected or not,
        // because a recycled convertView still carries the styling of the row it last showed.
        boolean selected = position == selectItem;
        tv_name.setText(list.get(position).getTitle());
        tv_name.setTextColor(activity.getResources().getColor(selected ? R.color.colorMain : R.color.text_666));
        convertView.setBackgroundColor(activity.getResources().getColor(selected ? R.color.white : R.color.bg_content_color));
        layout.setBackgroundColor(activity.getResources().getColor(selected ? R.color.white : R.color.bg_content_color));
        mark.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
