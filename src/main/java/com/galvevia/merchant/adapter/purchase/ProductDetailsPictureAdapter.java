/*
 * Shows one picture per row from each AttachInfoBean's URL, using the same drawable as both
 * placeholder and error image.
 */
package com.galvevia.merchant.adapter.purchase;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.AttachInfoBean;

/**
 * 商品信息适配器
 */

public class ProductDetailsPictureAdapter extends BaseQuickAdapter<AttachInfoBean, BaseViewHolder> {
    protected static final String TAG = ProductDetailsPictureAdapter.class.getSimpleName();

    public ProductDetailsPictureAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttachInfoBean bean) {

        ImageView icon;
        icon = (ImageView) helper.getView(R.id.item_img_picture);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_place_big)
                .error(R.mipmap.default_place_big);
        // Uses the adapter's mContext rather than the application instance used in the other
        // adapters, so Glide ties the request to that context. No transform is applied, so the
        // picture keeps its own shape.
        Glide.with(mContext).load(bean.getAttach_url()).apply(options).into(icon);

    }

}
