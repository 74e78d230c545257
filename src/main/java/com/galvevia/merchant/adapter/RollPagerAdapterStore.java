/*
 * Supplies attachment images to a looping RollPagerView. Each page is an inflated SimpleDraweeView
 * loaded through FrescoUtils from the attachment URL, with R.drawable.default_image passed as the
 * fallback. Tapping a page opens ActivityViewPager with the tapped index and the whole list.
 * addData appends and setData replaces; both create the list when it is null and call
 * notifyDataSetChanged so the pager redraws. getRealCount reports the item count to the
 * LoopPagerAdapter base.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.AttachInfoBean;
import com.galvevia.merchant.ui.basic.ActivityViewPager;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.view.rollviewpager.LoopPagerAdapter;
import com.galvevia.merchant.view.rollviewpager.RollPagerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

public class RollPagerAdapterStore extends LoopPagerAdapter {
    /**
     * Stays null until addData or setData runs if the constructor got null; it can also be the
     * caller's own list, so setData's clear() empties that list too.
     */
    private List<AttachInfoBean> imgs;
    private LayoutInflater inflater;
    private Context mContext;


    public RollPagerAdapterStore(Context context, RollPagerView viewPager, List<AttachInfoBean> imgs) {
        super(viewPager);
        this.mContext = context;
        this.imgs = imgs;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A list that NullUtil.isListEmpty reports empty adds nothing, but notifyDataSetChanged still
     * runs.
     */
    public void addData(List<AttachInfoBean> list) {
        if (imgs == null) {
            imgs = new ArrayList<>();
        }
        if (!NullUtil.isListEmpty(list)) {
            imgs.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setData(List<AttachInfoBean> list) {
        if (imgs == null) {
            imgs = new ArrayList<>();
        }
        // Clearing before adding makes this a replace: 3 current images and a 2-item list leave 2,
        // and an empty list leaves 0.
        imgs.clear();
        if (!NullUtil.isListEmpty(list)) {
            imgs.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getRealCount() {
        // A null backing list counts as zero pages, so the pager can be built before any data
        // arrives.
        return imgs == null ? 0 : imgs.size();
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        SimpleDraweeView view = (SimpleDraweeView) inflater.inflate(R.layout.general_item_imageview, container, false);
        FrescoUtils.getInstance().setImageUri(view, imgs.get(position).getAttach_url(), R.drawable.default_image);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured as final at bind time, so the viewer opens at the page that
                // was inflated; the live list itself is cast to Serializable and sent alongside
                // it.
                Intent intent = new Intent(mContext, ActivityViewPager.class);
                intent.putExtra("index", position);
                intent.putExtra("photolist", (Serializable) imgs);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

}
