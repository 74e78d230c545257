/*
 * Backs a plain list or grid of ModelAds entries, showing each as an icon loaded through
 * GlideEngine with a default circle placeholder, plus its title. A view holder kept in the view's
 * tag lets recycled item views skip inflation and view lookups.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.ModelAds;
import com.galvevia.merchant.util.GlideEngine;

import java.util.List;

public class IndexTabClassAdapter extends BaseAdapter {
    private Context context;
    private List<ModelAds> small_navs;

    public IndexTabClassAdapter(Context context, List<ModelAds> small_navs) {
        this.context = context;
        this.small_navs = small_navs;
    }

    /**
     * Replaces the list reference without copying it and asks the host view to redraw. The list
     * must not be null, because getCount calls size on it.
     */
    public void setData(List<ModelAds> small_navs) {
        this.small_navs = small_navs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return small_navs.size();
    }

    @Override
    public Object getItem(int position) {
        return small_navs.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // The first use of a cell inflates item_tab and caches its two views in a Holder tag;
        // later calls reuse them.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.item_tab, null);

            holder.goods_pic = (ImageView) convertView.findViewById(R.id.item_img);
            holder.tv_title = (TextView) convertView.findViewById(R.id.item_tv);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        GlideEngine.loadImage(small_navs.get(position).getImage_url(), holder.goods_pic,
                R.mipmap.icon_purchase_default_circle,null);
        holder.tv_title.setText(small_navs.get(position).getTitle());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list is replaced.
        return position;
    }

    private static class Holder {
        public ImageView goods_pic;
        public TextView tv_title;
    }
}
