/*
 * Shows goods rows, each with an image, name, spec, price, quantity and a selection icon, in a
 * classic ListView adapter. Although typed on any SociaxItem, getView casts every item to
 * GoodsListBean, so the list must hold only those. A row's holder is stored under the tag key
 * R.id.tag_object so recycled views skip the lookups. The adapter only displays the checked state
 * of each bean and never changes it, and callers change the list through addData and clear.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.baselist.SociaxItem;
import com.galvevia.merchant.entity.GoodsListBean;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.PriceUtils;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

public class AdapterWaitShippingGoods<T extends SociaxItem> extends BaseAdapter {

    private Context mContext;
    /**
     * Replaced by the constructor's list, which is then shared with the caller; a null list makes
     * getCount throw.
     */
    private List<T> mDatas = new ArrayList<>();

    public AdapterWaitShippingGoods(Context context, List<T> data) {
        this.mContext = context;
        this.mDatas = data;
    }

    public void addData(List<T> data) {
        // A null or empty batch appends nothing, but the list is still refreshed.
        if (mDatas != null && !NullUtil.isListEmpty(data))
            this.mDatas.addAll(data);
        this.notifyDataSetChanged();
    }

    public void clear() {
        // Does not notify the list, so the caller must call notifyDataSetChanged or addData
        // afterwards.
        if (mDatas != null)
            mDatas.clear();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder = new MyHolder();
        // A new row is inflated and its holder stored in a tag; a recycled row gives back the
        // holder stored on it earlier.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_send_select_goods, null);
            initHolder(holder, convertView);
            convertView.setTag(R.id.tag_object, holder);
        } else {
            holder = (MyHolder) convertView.getTag(R.id.tag_object);
        }
        // Fails with ClassCastException if the list holds another SociaxItem type.
        GoodsListBean bean = (GoodsListBean) getItem(position);
        FrescoUtils.getInstance().setImageUri(holder.iv_goods_img, bean.getGoods_image_url(), R.drawable.default_galvevia);
        holder.tv_goods_des.setText(bean.getGoods_name());
        holder.tv_goods_spec.setText(bean.getSpec_name());
        holder.tv_goods_price.setText(PriceUtils.parsePriceSign(bean.getGoods_price()));
        // Prefixes the count with a multiplication sign, so 3 shows as ×3.
        holder.tv_goods_num.setText("×" + bean.getGoods_num());
        // Shows the selected or unselected icon from the bean's own flag.
        holder.iv_select.setImageResource(bean.isChecked() ? R.drawable.icon_select_true : R.drawable.icon_select_false);
        return convertView;
    }

    private void initHolder(MyHolder holder, View convertView) {
        // If a lookup throws, the trace is printed and the fields not yet assigned stay null.
        try {
            holder.rl_order_goods = (RelativeLayout) convertView.findViewById(R.id.rl_order_goods);
            holder.tv_goods_des = (TextView) convertView.findViewById(R.id.tv_goods_des);
            holder.tv_goods_spec = (TextView) convertView.findViewById(R.id.tv_goods_spec);
            holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_goods_num);
            holder.iv_goods_img = (SimpleDraweeView) convertView.findViewById(R.id.iv_goods_img);
            holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class MyHolder {
        TextView tv_goods_des, tv_goods_spec, tv_goods_price, tv_goods_num;
        RelativeLayout rl_order_goods;
        SimpleDraweeView iv_goods_img;
        ImageView iv_select;
    }
}
