/*
 * Binds a list of products into cards, with an optional subject header above them. Each product is
 * drawn in one of two ways, chosen by isIs_tourdiy: a normal item with sale count and possible
 * rebate badge, or a group-buy item with struck-through original price, end time and joined count.
 * setHeadData stores the subject and adds the header, whose binding then draws the subject cover.
 * An empty list shows a fixed image and hint.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.Product;
import com.galvevia.merchant.entity.SubjectBean;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.PriceUtils;
import com.galvevia.merchant.util.TimeHelper;
import com.galvevia.merchant.view.recyclerview.RecyclerViewBaseAdapter;
import com.galvevia.merchant.view.recyclerview.RefreshLoadMoreRecyclerView;

import java.util.List;

import me.nereo.multi_image_selector.util.DensityUtil;
import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

/**
 * View creation and binding for data rows and the header come from the base class, which calls the
 * hooks below.
 */
public class AdapterGoodsList extends RecyclerViewBaseAdapter<Product> {

    /**
     * Null until setHeadData; while null the header binds without an image.
     */
    private SubjectBean subject;
    public AdapterGoodsList(Context mContext, List beans, final RefreshLoadMoreRecyclerView recyclerView) {
        super(mContext, beans, recyclerView);
    }


    @Override
    public  RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_list, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int i) {

        // Binding is skipped when the data list is null or empty.
        if (!NullUtil.isListEmpty(mData)) {
            //数据加载
            Product product = mData.get(i);
            ViewHolder viewHolder = (ViewHolder) holder;

            if (!product.isIs_tourdiy()) {
                // Positions 0 and 1 get the gradient background and every other row gets the
                // content color.
                holder.itemView.setBackgroundResource(i == 0 || i == 1 ? R.drawable.shape_gradient_white
                        : R.color.bg_content_color);
                // Odd positions get an 8 dp right padding and even ones none, e.g. i = 3 gets 8 dp
                // and i = 4 gets 0.
                holder.itemView.setPadding(0, 0, i % 2 == 0 ? 0 : DensityUtil.dip2px(mContext, 8), 0);
                viewHolder.tv_goods_price.setText(PriceUtils.parsePriceSign(product.getSpec_price_format()));
                viewHolder.tv_goods_origin_price.setVisibility(View.GONE);
                viewHolder.ll_tourdiy.setVisibility(View.GONE);
                viewHolder.tv_pay_count.setText(product.getSale_num() > 0 ? ToolUtil.getWanString(product.getSale_num())
                        + "人付款" : "");

            } else {//是拼单
                // The cast needs the card's parent to be a LinearLayout; group-buy cards get 8 dp
                // left and top margins.
                LinearLayout.LayoutParams cardViewParams = (LinearLayout.LayoutParams) viewHolder.cv_goods.getLayoutParams();
                cardViewParams.setMargins(DensityUtil.dip2px(mContext, 8), DensityUtil.dip2px(mContext, 8), 0, 0);
                viewHolder.tv_goods_price.setText(PriceUtils.parsePriceSign(product.getTourdiy_info().getMin_price_format()));
                viewHolder.tv_goods_origin_price.setText(PriceUtils.parsePriceSign(product.getSpec_max_price_format()));
                // The highest spec price is shown as the original price, struck through, next to
                // the group-buy minimum price.
                viewHolder.tv_goods_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.tv_goods_origin_price.setVisibility(View.VISIBLE);
                viewHolder.ll_tourdiy.setVisibility(View.VISIBLE);
                viewHolder.tv_end_time.setText(TimeHelper.getLastTime(product.getTourdiy_info().getTourdiy_time()) + "后结束");
                // Counts of 0 or below leave the text empty, here and in the normal branch.
                viewHolder.tv_pay_count.setText(product.getTourdiy_info().getOrder_product_num() > 0 ?
                        "已拼" + ToolUtil.getWanString(product.getTourdiy_info().getOrder_product_num()) + "件" : "");
            }
            viewHolder.tv_goods_name.setText(product.getProduct_name());
            // Type 1 shows "本地仓" and every other type shows "品牌直发".
            viewHolder.tv_goods_type.setText(product.getProduct_type() == 1 ? "本地仓" : "品牌直发");
            viewHolder.tv_goods_retail_price.setText("建议零售价:¥" + product.getSpec_retail_format());

            // The rebate badge is hidden for group-buy items, a null rebate, or a rebate equal to
            // the text "0".
            if (product.isIs_tourdiy()||product.getPurchase_rebate_price_format()==null||"0".equals(product.getPurchase_rebate_price_format())){
                viewHolder.rl_fanli.setVisibility(View.GONE);
            } else {
                viewHolder.tv_fanli_monery.setText("返 ¥"+product.getPurchase_rebate_price_format());
                viewHolder.rl_fanli.setVisibility(View.VISIBLE);
            }
            FrescoUtils.getInstance().setImageUri(viewHolder.iv_goods_img,product.getCover_id_format(),R.mipmap.default_place);
            // Stores the bound product on the row view so code holding only the view can read it
            // back.
            holder.itemView.setTag(product);
        }
    }


    /**
     * The subject is set before the header is added so the header binding can find it.
     */
    public void setHeadData(SubjectBean subject){
        this.subject = subject;
        addHeader(6);
    }



    @Override
    public RecyclerView.ViewHolder onCreateHeader1ViewHolder(ViewGroup parent) {
        // Inflated with no parent, so no parent layout params are applied to the header view.
        View headerView = View.inflate(parent.getContext(), R.layout.header_subject_goods, null);
        HeadViewHolder holder = new HeadViewHolder(headerView);
        return holder;
    }

    @Override
    public void onBindHeader1ViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (subject!=null){
            FrescoUtils.getInstance().setImageUri(((HeadViewHolder)holder).iv_subject_cover,subject.getImg_url(),R.mipmap.default_place);
        }
    }

    @Override
    protected void setEmptyImage(ImageView iv_empty_img, TextView tv_empty_hint, TextView tvEmptyButton) {
        tv_empty_hint.setText("暂无拼单商品");
        iv_empty_img.setImageResource(R.drawable.img_no_tourdiy_goods);
        iv_empty_img.setVisibility(View.VISIBLE);
    }


    /**
     * Looks up every view of a product row once when the holder is made, so binding only sets
     * values.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        CardView cv_goods;
        SimpleDraweeView iv_goods_img;
        TextView tv_goods_name;
        TextView tv_goods_type;
        TextView tv_goods_price;
        TextView tv_goods_origin_price;
        TextView tv_goods_retail_price;
        TextView tv_fanli_monery;
        LinearLayout ll_tourdiy;
        TextView tv_pay_count;
        TextView tv_end_time;
        RelativeLayout rl_fanli;

        public ViewHolder(View itemView) {
            super(itemView);
            cv_goods = (CardView) itemView.findViewById(R.id.cv_goods);
            ll_tourdiy = (LinearLayout) itemView.findViewById(R.id.ll_tourdiy);
            rl_fanli = (RelativeLayout) itemView.findViewById(R.id.rl_fanli);
            iv_goods_img = ((SimpleDraweeView) itemView.findViewById(R.id.iv_goods_img));
            tv_goods_name = ((TextView) itemView.findViewById(R.id.tv_goods_name));
            tv_goods_type = (TextView) itemView.findViewById(R.id.tv_goods_type);
            tv_goods_price = (TextView) itemView.findViewById(R.id.tv_goods_price);
            tv_goods_origin_price = (TextView) itemView.findViewById(R.id.tv_goods_origin_price);
            tv_goods_retail_price = (TextView) itemView.findViewById(R.id.tv_goods_retail_price);
            tv_fanli_monery = (TextView) itemView.findViewById(R.id.tv_fanli_monery);
            tv_pay_count = (TextView) itemView.findViewById(R.id.tv_pay_count);
            tv_end_time = (TextView) itemView.findViewById(R.id.tv_end_time);
        }
    }


    /**
     * Holds only the subject cover view of the header.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView iv_subject_cover;


        public HeadViewHolder(View itemView) {
            super(itemView);

            iv_subject_cover = (SimpleDraweeView) itemView.findViewById(R.id.iv_subject_cover);
        }
    }
}
