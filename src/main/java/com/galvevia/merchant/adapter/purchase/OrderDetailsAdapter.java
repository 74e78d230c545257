/*
 * Binds ordered products in an order detail: a cover image with rounded corners, name, spec, unit
 * price, count with unit, a source label shared by all rows, and a group-buy badge.
 */
package com.galvevia.merchant.adapter.purchase;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.MyProducts;
import com.galvevia.merchant.util.CornersTransform;

/**
 * 订单详情商品适配器
 */

public class OrderDetailsAdapter extends BaseQuickAdapter<MyProducts, BaseViewHolder> {

    /**
     * One value covers every row. setProductType does not notify the adapter, so rows already
     * bound keep the old label until they are rebound.
     */
    private int productType = 1;

    public void setProductType(int productType) {
        this.productType = productType;
    }

    protected static final String TAG = OrderDetailsAdapter.class.getSimpleName();

    public OrderDetailsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyProducts products) {
        ImageView icon;
        icon = (ImageView) helper.getView(R.id.item_img_commodity_icon);//商品图标
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_default_avatar)
                .error(R.mipmap.icon_default_avatar);
        // Corner radius 12, the same transform used for the confirm-order product image.
        CornersTransform cornersTransform = new CornersTransform(12);
        options.transform(cornersTransform);
        Glide.with(MyApplication.getInstance()).load(products.getCover_id_format()).apply(options).into(icon);//商品封面图

        helper.setText(R.id.item_tv_commodity_name, products.getProduct_name());//商品名称
        helper.setText(R.id.item_tv_guige, "规格：" + products.getSpec_name());//商品规格
        helper.setText(R.id.item_tv_price, "¥ " + products.getPrice_format());//商品单价
        // The count and unit are joined with no space, so num 3 and unit "box" give "x 3box".
        helper.setText(R.id.item_tv_number, "x "+products.getNum()+products.getProduct_unit());//商品数量

        // A value of 1 shows the local-warehouse label; any other value shows brand direct
        // shipping.
        helper.setText(R.id.item_tv_commodity_type, productType == 1 ? "本地仓" : "品牌直发");//商品来源

        // Only activity_type 1 shows the group-buy badge; every other value hides it.
        if (products.getActivity_type() == 1) {//是否为团采商品
            helper.setGone(R.id.item_tv_spell_type, true);
        } else {
            helper.setGone(R.id.item_tv_spell_type, false);
        }
    }

}
