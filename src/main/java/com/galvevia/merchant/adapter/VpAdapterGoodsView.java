/*
 * Pages groups of products in a ViewPager. Each inner list becomes one page whose container holds
 * one inflated card per product, showing its image, name and formatted retail price. Card width is
 * computed once from the window width so that three cards fit across a page. Tapping a card logs
 * an analytics event through SDKUtil and opens ProductDetailsActivity for that product. Pages are
 * built in instantiateItem and removed in destroyItem, and the returned view serves as the page
 * key.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.Product;
import com.galvevia.merchant.ui.discount.ProductDetailsActivity;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.PriceUtils;
import com.galvevia.merchant.util.SDKUtil;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.util.DensityUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

public class VpAdapterGoodsView extends PagerAdapter {

    private Context mContext;
    /**
     * The constructor replaces this initial list with its argument, so getCount needs the caller
     * to pass a non-null list.
     */
    private List<List<Product>> pageList = new ArrayList<>();

    private int goodsWidth;

    public VpAdapterGoodsView(Context context, List<List<Product>> pageList) {
        this.mContext = context;
        this.pageList = pageList;
        // Window width minus 44dp, split three ways: a 1080px window where 44dp is 132px gives
        // (1080 − 132) / 3 = 316px per card, and integer division drops any remainder.
        goodsWidth = (ToolUtil.getWindowWidth(context) - DensityUtil.dip2px(context, 44)) / 3;
    }

    @Override
    public int getCount() {
        return pageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent; the page is attached to container explicitly at the end.
        View view = LayoutInflater.from(mContext).inflate(R.layout.vp_item_subject_goods, null);
        LinearLayout ll_goods_container = view.findViewById(R.id.ll_goods_container);
        // Clears any children the layout declared before the cards are added.
        ll_goods_container.removeAllViews();
        for (int i = 0; i < pageList.get(position).size(); i++) {
            View goodsView = View.inflate(mContext, R.layout.item_subject_goods, null);
            SimpleDraweeView iv_goods_img = goodsView.findViewById(R.id.iv_goods_img);
            TextView tv_goods_name = goodsView.findViewById(R.id.tv_goods_name);
            TextView tv_goods_price = goodsView.findViewById(R.id.tv_goods_price);
            final Product product = pageList.get(position).get(i);
            // A null product still adds a card, but one left unbound, without the fixed width or a
            // click handler.
            if (product != null) {
                FrescoUtils.getInstance().setImageUri(iv_goods_img, product.getCover_id_format(), R.mipmap.default_place_big);
                tv_goods_name.setText(product.getProduct_name());
                tv_goods_price.setText(PriceUtils.parsePriceSign(product.getSpec_retail_format()));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(goodsWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                // With three cards this uses 3 × goodsWidth plus 24dp of margins, which fits
                // inside the 44dp held back when the width was computed.
                layoutParams.setMargins(0, 0, DensityUtil.dip2px(mContext, 8), 0);
                goodsView.setLayoutParams(layoutParams);
                goodsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SDKUtil.UMengSingleProperty(mContext, "mall_goods_x", "采购主页");
                        Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                        // product_id is converted with String.valueOf, so the detail screen
                        // receives the id as text.
                        intent.putExtra("productId", String.valueOf(product.getProduct_id()));
                        mContext.startActivity(intent);
                    }
                });
            }
            ll_goods_container.addView(goodsView);
        }
        // Adding the page to container and returning that same view lets isViewFromObject match by
        // identity and lets destroyItem remove it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
