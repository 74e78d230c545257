/*
 * Recycler adapter on BaseMyQuickAdapter that shows each ModelAds as an image loaded with Fresco
 * and reports taps on that image as child clicks.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.ModelAds;
import com.galvevia.merchant.tencentchatim.utils.ToastIMUtil;
import com.galvevia.merchant.util.FrescoUtils;

import java.util.List;

public class AdapterShopHomeActivityRecycle extends BaseMyQuickAdapter<ModelAds, BaseViewHolder> {
    private int type;

    /**
     * Gives the base class an empty-state image and text; the second constructor passes only the
     * enable flag.
     */
    public AdapterShopHomeActivityRecycle(Context context, List<ModelAds> data) {
        super( context,R.layout.item_recycle_shop_home_activitys, data, R.drawable.img_no_weibo, "暂无内容~", "",false);
    }

    public AdapterShopHomeActivityRecycle(Context context, List<ModelAds> data, boolean enable) {
        super( context,R.layout.item_recycle_shop_home_activitys, data, enable);
    }


    @Override
    protected void convert(BaseViewHolder holder, ModelAds item) {
        SimpleDraweeView iv_img = holder.getView(R.id.iv_img);
        //点击事件
        holder.addOnClickListener(R.id.iv_img);
        FrescoUtils.getInstance().setImageUri(iv_img, item.getImage_url(), R.mipmap.default_slide_banner);
    }




    @Override
    public void onClickEmpty() {
        // Runs when the empty layout is tapped and only shows a toast.
        ToastIMUtil.toastLongMessage("点击空布局");
    }
}
