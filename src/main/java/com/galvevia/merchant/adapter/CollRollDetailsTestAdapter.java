/*
 * Fills an AdvancedRecyclerViewAdapter list with a coupon summary header and one row per day
 * Summation; empty and footer views are left unbound. setTitleData supplies the header's Coupon.
 * onBindContentViewHolder reads this class's own summations list, which setData replaces.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.Coupon;
import com.galvevia.merchant.entity.Summation;
import com.galvevia.merchant.util.TimeHelper;

import java.util.List;

public class CollRollDetailsTestAdapter extends AdvancedRecyclerViewAdapter {
    protected static final String TAG = CollRollDetailsTestAdapter.class.getSimpleName();

    private List<Summation> summations;
    private Context context;
    private Coupon coupon;

    public CollRollDetailsTestAdapter(Context context, List<Summation> summations) {
        super(context, summations);
        this.summations = summations;
        this.context = context;
    }

    public void setTitleData(Coupon coupon) {
        this.coupon = coupon;
    }

    /**
     * Replaces only this class's field, not the list passed to the superclass constructor, and
     * makes no notify call.
     */
    public void setData(List<Summation> summations) {
        this.summations = summations;
    }

    @Override
    protected int setContentLayout() {
        return R.layout.item_coll_roll_details;
    }

    @Override
    public void onBindHeaderViewHolder(AdvancedRecyclerViewHolder holder, int position) {
        // With no coupon set, the header keeps whatever its layout or an earlier bind left in it.
        if (coupon != null) {
            holder.setText(R.id.tv_price_format, coupon.getPrice_format());
            holder.setText(R.id.tv_full_price_format, "满¥" + coupon.getFull_price_format() + "可用");
            holder.setText(R.id.tv_sended_num, "" + coupon.getSend_amount());
            holder.setText(R.id.tv_receiveed_num, "" + coupon.getGet_amount());
            holder.setText(R.id.tv_write_offed_num, "" + coupon.getUse_amount());
            holder.setText(R.id.tv_time, TimeHelper.getDateTime(coupon.getStarttime()) + " - " + TimeHelper.getDateTime(coupon.getEndtime()));
        }
    }

    @Override
    public void onBindContentViewHolder(AdvancedRecyclerViewHolder holder, int position) {
        Summation summation = summations.get(position);
        // Unlike CollRollDetailsAdapter, the day is shown as it arrives, without dashes.
        holder.setText(R.id.item_tv_data, "" + summation.getDay());
        holder.setText(R.id.item_tv_send_num, "" + summation.getSend_amount());
        holder.setText(R.id.item_tv_receive_num, "" + summation.getGet_amount());
        holder.setText(R.id.item_tv_write_offed_num, "" + summation.getUse_amount());

        // The parity is the reverse of CollRollDetailsAdapter: even content positions are opaque
        // white, and odd ones get colorMain at alpha 0.045.
        if (position % 2 == 0) {
            holder.setLayoutAlpha(R.id.item_layout, 1.0f);
            holder.setBackgroundColor(R.id.item_layout, context.getResources().getColor(R.color.colorWhite));
        } else {
            holder.setBackgroundColor(R.id.item_layout, context.getResources().getColor(R.color.colorMain));
            holder.setLayoutAlpha(R.id.item_layout, 0.045f);
        }

    }

    @Override
    public void onBindEmptyViewHolder(AdvancedRecyclerViewHolder holder, int position) {

    }

    @Override
    public void onBindFooterViewHolder(AdvancedRecyclerViewHolder holder, int position) {

    }


}
