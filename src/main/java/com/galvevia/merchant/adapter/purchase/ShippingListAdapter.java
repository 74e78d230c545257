/*
 * Binds each MyProducts item to a read-only row showing its cover image, product name, spec and
 * quantity. The image loads through Glide with the application context and the CornersTransform
 * option, with a default avatar used while loading or on failure. No click handling is set here.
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

public class ShippingListAdapter extends BaseQuickAdapter<MyProducts, BaseViewHolder> {

    protected static final String TAG = ShippingListAdapter.class.getSimpleName();

    public ShippingListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MyProducts item) {
        ImageView itemImgCommodityIcon = helper.getView(R.id.item_img_commodity_icon);

        // The same avatar icon serves as the loading placeholder and the error image.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_default_avatar)
                .error(R.mipmap.icon_default_avatar);
        options.transform(new CornersTransform(12));
        Glide.with(MyApplication.getInstance()).load(item.getCover_id_format()).apply(options).into(itemImgCommodityIcon);

        helper.setText(R.id.item_tv_commodity_name, item.getProduct_name());
        // The spec text gets a 规格： prefix and the quantity an "x " prefix. For example, a num of 3
        // shows as "x 3".
        helper.setText(R.id.item_tv_guige, "规格："+item.getSpec_name());
        helper.setText(R.id.item_tv_number,"x "+item.getNum());
    }

}
