/*
 * Lists goods for the seckill add screen in a ListView, one row per CommonBean, and reuses row
 * views through a ViewHolder kept in each view's tag.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.CommonBean;
import com.galvevia.merchant.util.GlideEngine;

import java.util.List;

public class AdapterAddSeckill extends BaseAdapter {
    private List<CommonBean> beanList;
    private Context context;

    public AdapterAddSeckill(Context mContext, List<CommonBean> beanList) {
        this.context = mContext;
        this.beanList = beanList;
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int i) {
        return beanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Views are inflated and looked up only when no recycled view is passed in; a recycled row
        // gets its holder back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_add_seckill, null);
            holder.goods_pic = (ImageView) view.findViewById(R.id.goods_pic);
            holder.tv_title = (TextView) view.findViewById(com.tencent.qcloud.tim.uikit.R.id.tv_title);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.storage = (TextView) view.findViewById(R.id.storage);
            holder.tv_is_vip = (TextView) view.findViewById(R.id.tv_is_vip);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        GlideEngine.loadImage(beanList.get(i).getGoods_image(),holder.goods_pic,R.drawable.default_error,null);
        holder.tv_title.setText(beanList.get(i).getGoods_name());
        // The VIP label shows only when is_vip equals 1.
        holder.tv_is_vip.setVisibility(beanList.get(i).getIs_vip()==1 ? View.VISIBLE:View.GONE);
        // Equal minimum and maximum prices show a single price; otherwise a range is shown, for
        // example a minimum formatted as 10.00 and a maximum of 25.00 give ¥10.00-25.00.
        if (beanList.get(i).getGoods_price_min() == beanList.get(i).getGoods_price_max()) {
            holder.price.setText("¥" + beanList.get(i).getGoods_price_min_format());
        } else {
            holder.price.setText("¥" + beanList.get(i).getGoods_price_min_format() +"-"+
                    beanList.get(i).getGoods_price_max_format());
        }
        holder.storage.setText("库存" +beanList.get(i).getStorage());

        return view;
    }


    /**
     * Holds the row's views so getView skips findViewById for recycled rows.
     */
    private static class ViewHolder {
        public ImageView goods_pic;
        public TextView tv_title;
        public TextView price;
        public TextView storage;
        public TextView tv_is_vip;
    }
}
