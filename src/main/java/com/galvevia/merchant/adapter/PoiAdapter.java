/*
 * Lists map search results (AMap PoiItem) in a ListView, showing each place's title and snippet.
 * At most one row shows the check icon: the one whose position equals selectIndex. Rows are
 * recycled through a ViewHolder stored in each view's tag.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.galvevia.merchant.R;

import java.util.ArrayList;

public class PoiAdapter extends BaseAdapter {

    private ArrayList<PoiItem> data;
    private LayoutInflater inflater;
    /**
     * -1 marks no selection, since no row position is negative.
     */
    private int selectIndex = -1;

    public PoiAdapter(Context context, ArrayList<PoiItem> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Empties the list held so far before switching to the new one, so a list passed in earlier is
     * cleared too. selectIndex is kept, so the same position stays checked in the new results.
     */
    public void updateData(ArrayList<PoiItem> data) {
        this.data.clear();
        this.data = data;
        this.notifyDataSetChanged();
    }

    /**
     * Rebinds every row, so the previously checked row loses its icon.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PoiItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no view to reuse. The holder is then kept in the
        // tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_poi_search, parent,
                    false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, so a recycled row never keeps an old check mark.
        holder.iv_checked_address.setVisibility(position == selectIndex ? View.VISIBLE : View.GONE);
        PoiItem item = getItem(position);
        holder.tvLocationStreet.setText(item.getTitle());
        holder.tvLocationDetail.setText(item.getSnippet());
        return convertView;
    }

    private class ViewHolder {
        private TextView tvLocationStreet, tvLocationDetail;
        private ImageView iv_checked_address;

        public ViewHolder(View view) {
            tvLocationStreet = (TextView) view
                    .findViewById(R.id.tv_location_street);
            tvLocationDetail = (TextView) view
                    .findViewById(R.id.tv_location_detail);
            iv_checked_address = (ImageView) view
                    .findViewById(R.id.iv_checked_address);
        }
    }

}
