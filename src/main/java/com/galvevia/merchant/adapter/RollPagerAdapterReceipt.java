/*
 * Feeds a looping RollPagerView with banner images. Each page is built fresh as an ImageView
 * inside a RelativeLayout and loaded through Glide, with resourceId used as both placeholder and
 * error image. Tapping a banner records an analytics event when type is 1 or 2, then jumps to the
 * ad's target. addData appends to the banners and setData replaces them, and both refresh the
 * pager.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.ModelAds;
import com.galvevia.merchant.util.SDKUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.view.rollviewpager.LoopPagerAdapter;
import com.galvevia.merchant.view.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

public class RollPagerAdapterReceipt extends LoopPagerAdapter {
    private Context mContext;
    private List<ModelAds> imgs;
    private int radius = 25;
    private int type=0;//1表示商城，2表示拼购
    /**
     * Shown while a banner loads and when loading fails. setBanaerDefault changes it, which only
     * affects pages built after the call.
     */
    private int resourceId= R.mipmap.default_slide_banner;

    public RollPagerAdapterReceipt(Context context, RollPagerView viewPager, List<ModelAds> imgs) {
        super(viewPager);
        this.mContext = context;
        this.imgs = imgs;
    }

    /**
     * A null or empty list adds nothing, but the pager is still refreshed.
     */
    public void addData(List<ModelAds> list) {
        if (imgs == null)
            imgs = new ArrayList<>();
        if (!NullUtil.isListEmpty(list))
            imgs.addAll(list);
        notifyDataSetChanged();
    }

    public void setData(List<ModelAds> list) {
        if (imgs == null)
            imgs = new ArrayList<>();
        // setData always starts from a new list, so a list handed in earlier is never changed by
        // it.
        imgs = new ArrayList<>();
        if (!NullUtil.isListEmpty(list))
            imgs.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getRealCount() {
        return imgs == null ? 0 : imgs.size();
    }

    public void setBanaerDefault(int drawableId){
        resourceId=drawableId;
    }

    /*type是1表示商城，2表示拼购*/
    public void setType(int type){
        this.type=type;
    }

    /**
     * Builds a new page on every call and reuses nothing.
     */
    @Override
    public View getView(ViewGroup container, int position) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(resourceId)
                .error(resourceId);
        ImageView view = new ImageView(container.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        RelativeLayout relativeLayout = new RelativeLayout(container.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        relativeLayout.addView(view);
        // -1 is the value of MATCH_PARENT, so the container fills the page.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        relativeLayout.setLayoutParams(layoutParams);
        // The ImageView was created just above and has no tag yet, so this check always passes and
        // the image is always loaded.
        if (view.getTag() == null || !view.getTag().equals(imgs.get(position).getData())) {
            Glide.with(mContext).load(imgs.get(position).getImage_url()).apply(requestOptions).into(view);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type==1){
                    // The event value is 1-based, so the first banner reports "1". With type 0 or
                    // any value other than 1 or 2, no event is sent, but the jump still happens.
                    SDKUtil.UMengSingleProperty(mContext,"mall_slidepic_n",(position+1)+"");
                }else if (type==2){
                    SDKUtil.UMengSingleProperty(mContext,"pin_slidepic_n",(position+1)+"");
                }
                UnitSociax.adsAndNotificationJump(imgs.get(position), mContext);
            }
        });
        return relativeLayout;
    }
}
