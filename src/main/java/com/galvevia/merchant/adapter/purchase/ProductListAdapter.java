/*
 * Binds each product to either a list row or a grid card, picked by the holder's item view type;
 * both types share one binding path. The binding fills in the title, retail price, rebate badge,
 * warehouse label, and either group-buy pricing or normal pricing, then loads the cover with
 * Glide. Grid cards also size the cover and the overlay to half the screen width. A tap on a card
 * logs an analytics event whose source label depends on the type field, then opens
 * ProductDetailsActivity with the product id.
 */
package com.galvevia.merchant.adapter.purchase;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.Product;
import com.galvevia.merchant.ui.discount.ProductDetailsActivity;
import com.galvevia.merchant.util.PriceUtils;
import com.galvevia.merchant.util.SDKUtil;
import com.galvevia.merchant.util.TimeHelper;
import com.galvevia.merchant.view.TopFilletImageView;

import java.util.List;

import me.nereo.multi_image_selector.util.DensityUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

public class ProductListAdapter extends BaseMultiItemQuickAdapter<Product,BaseViewHolder> {

    protected static final String TAG = ProductListAdapter.class.getSimpleName();
    private Context context;
    /**
     * View type keys registered in the constructor; each maps to its own layout, and convert
     * handles both with the same code.
     */
    private final int Line = 0;
    private final int Grid = 1;
    //0 采购主页，其他 搜索结果页
    private int type =0;

    /**
     * Read when a card is tapped, not when it is bound, so a change takes effect on the next click
     * without rebinding.
     */
    public void setType(int type) {
        this.type = type;
    }

    public ProductListAdapter(Context context, List<Product> data) {
        super(data);
        this.context = context;
        addItemType(Line, R.layout.item_list_product);
        addItemType(Grid, R.layout.item_grid_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, Product product) {

        // Rebuilt on every bind; the placeholder and the error image are the same default icon, so
        // a failed load looks the same as one still in progress.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_product_list_default)
                .error(R.mipmap.icon_product_list_default);
        switch (helper.getItemViewType()){
            case Line:
            case Grid:
                helper.setText(R.id.item_tv_product_title,product.getProduct_name());
                helper.setText(R.id.item_tv_product_retail_price,"建议零售价:¥"+product.getSpec_retail_format());

                //处理返利
                if (product.isIs_tourdiy() || product.getPurchase_rebate_price_format() == null || "0".equals( product.getPurchase_rebate_price_format())){
                    helper.getView( R.id.rl_fanli).setVisibility( View.GONE);
                }else{
                    helper.setText( R.id.tv_fanli_monery,"返 ¥"  + product.getPurchase_rebate_price_format());
                    helper.getView( R.id.rl_fanli).setVisibility( View.VISIBLE);
                }
                helper.setText(R.id.item_tv_product_type,product.getProduct_type() == 1?"本地仓":"品牌直发");

                //产品属性本地仓：product_type==1,品牌仓：product_type==2,自营仓：product_type==3
                if (product.getProduct_type() == 1){
                    helper.getView(R.id.item_tv_product_type).setVisibility(View.VISIBLE);
                    helper.setText(R.id.item_tv_product_type,"本地仓");
                }else if (product.getProduct_type() == 2){
                    helper.getView(R.id.item_tv_product_type).setVisibility(View.VISIBLE);
                    helper.setText(R.id.item_tv_product_type,"品牌仓");
                }else if (product.getProduct_type() == 3){
                    helper.getView(R.id.item_tv_product_type).setVisibility(View.VISIBLE);
                    helper.setText(R.id.item_tv_product_type,"自营仓");
                }else {
                    helper.getView(R.id.item_tv_product_type).setVisibility(View.GONE);
                    helper.setText(R.id.item_tv_product_type,"");
                }
                // Group-buy items show the group minimum price, with the spec maximum price struck
                // through and the countdown overlay. Other items hide both views, so a recycled
                // view keeps nothing from a previous group-buy product.
                if (product.isIs_tourdiy()){
                    helper.setText(R.id.item_tv_product_price, PriceUtils.parsePriceSign( product.getTourdiy_info().getMin_price_format() ) );
                    helper.setText(R.id.tv_goods_origin_price, PriceUtils.parsePriceSign( product.getSpec_max_price_format() ));
                    ((TextView)helper.getView(R.id.tv_goods_origin_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    helper.getView( R.id.tv_goods_origin_price).setVisibility( View.VISIBLE);
                    helper.getView(R.id.ll_tourdiy).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_end_time, TimeHelper.getLastTime(product.getTourdiy_info().getTourdiy_time()) + "后结束" );
                    // A count of zero or less writes an empty string instead of leaving the view
                    // alone, which clears text left by a recycled row.
                    helper.setText(R.id.item_tv_product_payers_num, product.getTourdiy_info().getOrder_product_num() > 0 ? "已拼" + ToolUtil.getWanString(product.getTourdiy_info().getOrder_product_num()) + "件" : "");
                }else{
                    helper.setText(R.id.item_tv_product_price, "¥" + product.getSpec_price_format());
                    helper.getView( R.id.tv_goods_origin_price).setVisibility( View.GONE);
                    helper.getView(R.id.ll_tourdiy).setVisibility(View.GONE);
                    helper.setText(R.id.item_tv_product_payers_num, product.getSale_num() != 0 ? ToolUtil.getWanString(product.getSale_num()) + "人付款" : "");
                }

                TopFilletImageView view = ((TopFilletImageView) helper.getView(R.id.iv_goods_cover));
                // Worked example, assuming dip2px turns 16 dp into 48 px on a 1080 px wide screen:
                // coverWidth = (1080 - 48) / 2 = 516, so the cover is 516 px tall (square), and
                // the overlay's top margin is 516 - 48 = 468, placing it near the cover's bottom
                // edge.
                if (helper.getItemViewType() == Grid) {
                    int coverWidth = (ToolUtil.getWindowWidth(context) - DensityUtil.dip2px(context, 16)) / 2;
                    view.getLayoutParams().height = coverWidth;

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.ll_tourdiy).getLayoutParams();
                    layoutParams.setMargins(DensityUtil.dip2px(context, 8),
                            coverWidth - DensityUtil.dip2px(context, 16),
                            0,
                            0);
                }
                Glide.with(context).load(product.getCover_id_format()).apply(options).into(view);
                helper.setOnClickListener(R.id.item_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (type == 0) {
                            SDKUtil.UMengSingleProperty(context, product.isIs_tourdiy() ? "pin_goods_x" : "mall_goods_x", "采购主页");
                        } else {
                            SDKUtil.UMengSingleProperty(context, product.isIs_tourdiy() ? "pin_goods_x" : "mall_goods_x", "搜索结果页");
                        }


                        Intent intent = new Intent(context, ProductDetailsActivity.class);
                        // The id is passed as a String built by concatenation, so the detail
                        // screen must read it as a string extra.
                        intent.putExtra("productId", "" + product.getProduct_id());
                        context.startActivity(intent);

                    }
                });
                break;
        }
    }
}
