/*
 * Binds the cards of the two-column goods grid. Each card gets a square image sized from the
 * screen width, a name, a price chosen by activity type, an optional VIP price, a paid or want
 * count, and live and coupon badges. convert fills the cards from CommonBean fields. Taps on the
 * card root are routed through the quick adapter's child-click mechanism.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.CommonBean;
import com.galvevia.merchant.tencentchatim.utils.ToastIMUtil;
import com.galvevia.merchant.util.PriceUtils;
import com.galvevia.merchant.util.UnitSociax;

import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

public class AdapterGoodsRecycle extends BaseMyQuickAdapter<CommonBean, BaseViewHolder> {
    private int type;

    /**
     * Passes an empty-state image and a "no goods" message to the base adapter, shown when the
     * list is empty.
     */
    public AdapterGoodsRecycle(Context context, List<CommonBean> list) {
        super(context, R.layout.item_recycle_goods, list, R.drawable.img_no_goods, "没有商品~", "", false);
    }

    /**
     * Passes only the boolean flag through, with no empty-state image or text.
     */
    public AdapterGoodsRecycle(Context context, List<CommonBean> list, boolean type) {
        super(context, R.layout.item_recycle_goods, list, type);
    }


    @Override
    protected void convert(BaseViewHolder helper, CommonBean item) {
        ImageView iv_goods_img = helper.getView(R.id.iv_goods_img);
        ImageView iv_free_delivery = helper.getView(R.id.iv_free_delivery);
        ImageView iv_live_loss = helper.getView(R.id.iv_live_loss);
        ImageView iv_coupon = helper.getView(R.id.iv_coupon);
        TextView tv_shop_tag = helper.getView(R.id.tv_shop_tag);
        TextView tv_goods_name = helper.getView(R.id.tv_goods_name);
        TextView tv_goods_price = helper.getView(R.id.tv_goods_price);
        TextView tv_sale_num = helper.getView(R.id.tv_sale_num);
        LinearLayout ll_vip_goods_price = helper.getView(R.id.ll_vip_goods_price);
        TextView tv_vip_goods_price = helper.getView(R.id.tv_vip_goods_price);

        // Registers ll_all so that taps reach the adapter's item-child-click listener rather than
        // a listener set here.
        helper.addOnClickListener(R.id.ll_all);
        // Takes the screen width minus 15 dp per side and halves it for two columns. On a 1080 px
        // screen at density 3 that is (1080 - 90) / 2 = 495. The image height is set to 495, so it
        // matches one column's share of the width.
        int margin = UnitSociax.getWindowWidth(mContext) - UnitSociax.dip2px(mContext, 15 * 2);
        int width = margin / 2;
        int height = width;
        iv_goods_img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        //会员特价
        if (item.getIs_vip()==1){
            if (item.getGoods_vip_data()!=null){
                ll_vip_goods_price.setVisibility(View.VISIBLE);
                tv_vip_goods_price.setText(PriceUtils.parsePriceSign(item.getGoods_vip_data().getPrice_min().getGoods_vip_price()));
            }else {
                ll_vip_goods_price.setVisibility(View.GONE);
            }
        }else {
            ll_vip_goods_price.setVisibility(View.GONE);
        }


        LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Activity types 1, 2 and 3 (flash sale, group buy, discount) follow the same steps. Each
        // shows the tag with the activity description, or a fixed fallback label when that is
        // null. Each shows the activity price if it is non-empty, else the lowest normal price.
        // Any other type hides the tag and shows the lowest price.
        switch (item.getActivity_type()){
            case 1:
                //秒杀
                tv_shop_tag.setVisibility(View.VISIBLE);
                if(item.getActivity_ext_format()!=null){
                    tv_shop_tag.setText(item.getActivity_ext_format().getDesc());
                }else {
                    tv_shop_tag.setText("秒杀");
                }
                if(!NullUtil.isStringEmpty(item.getActivity_price_format())){
                    tv_goods_price.setText(PriceUtils.parsePriceSign(item.getActivity_price_format()));
                }else {
                    tv_goods_price.setText(PriceUtils.parsePriceSign(item.getGoods_price_min_format()));
                }
                break;
            case 2:
                //拼团
                tv_shop_tag.setVisibility(View.VISIBLE);
                if(item.getActivity_ext_format()!=null){
                    tv_shop_tag.setText(item.getActivity_ext_format().getDesc());
                }else {
                    tv_shop_tag.setText("拼团");
                }
                if(!NullUtil.isStringEmpty(item.getActivity_price_format())){
                    tv_goods_price.setText(PriceUtils.parsePriceSign(item.getActivity_price_format()));
                }else {
                    tv_goods_price.setText(PriceUtils.parsePriceSign(item.getGoods_price_min_format()));
                }
                break;
            case 3:
                //打折
                tv_shop_tag.setVisibility(View.VISIBLE);
                if(item.getActivity_ext_format()!=null) {
                    tv_shop_tag.setText(item.getActivity_ext_format().getDesc());
                }else {
                    tv_shop_tag.setText("打折");
                }
                if(!NullUtil.isStringEmpty(item.getActivity_price_format())){
                    tv_goods_price.setText(PriceUtils.parsePriceSign(item.getActivity_price_format()));
                }else {
                    tv_goods_price.setText(PriceUtils.parsePriceSign(item.getGoods_price_min_format()));
                }
                break;
            default:
                tv_shop_tag.setVisibility(View.GONE);

                //默认商品
                tv_goods_price.setText(PriceUtils.parsePriceSign(item.getGoods_price_min_format()));
                break;
        }

        // Glide loads the image asynchronously into the view sized above.
        Glide.with(mContext)
                .load(item.getGoods_image())
                .into(iv_goods_img);

        tv_goods_name.setText(item.getGoods_name());

        // Equipment goods show a paid count and other goods a want count. The line is hidden when
        // the count is 0 or less, but its text is still set.
        if (item.getIs_equipment()==1){
            if(item.getPaynum()>0) {
                tv_sale_num.setVisibility(View.VISIBLE);
            }else {
                tv_sale_num.setVisibility(View.GONE);
            }
            tv_sale_num.setText(item.getPaynum() + "人付款");
        }else{
            if(item.getWantnum()>0) {
                tv_sale_num.setVisibility(View.VISIBLE);
            }else {
                tv_sale_num.setVisibility(View.GONE);
            }
            tv_sale_num.setText(item.getWantnum() + "人想要");
        }

        // The live badge shows only when is_live is 1.
        iv_live_loss.setVisibility(item.getIs_live()==1?View.VISIBLE:View.GONE);
        // The coupon badge shows for any nonzero coupon_id.
        iv_coupon.setVisibility(item.getCoupon_id()!=0?View.VISIBLE:View.GONE);
    }

    /**
     * Runs when the empty-state layout is tapped and only shows a long toast.
     */
    @Override
    public void onClickEmpty() {
        ToastIMUtil.toastLongMessage("点击空布局");
    }
}
