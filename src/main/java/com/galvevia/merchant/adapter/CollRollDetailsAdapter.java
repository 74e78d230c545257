/*
 * Binds a per-day Summation row: the day string is reformatted with dashes, the send, receive and
 * use counts are shown, and row backgrounds alternate.
 */
package com.galvevia.merchant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.entity.Summation;

public class CollRollDetailsAdapter extends BaseQuickAdapter<Summation, BaseViewHolder> {

    protected static final String TAG = CollRollDetailsAdapter.class.getSimpleName();

    public CollRollDetailsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, Summation summation) {
        // getDay must have at least 8 characters or substring throws. For example, 12345678
        // becomes 1234-56-78.
        holder.setText(R.id.item_tv_data, summation.getDay().substring(0, 4) + "-" + summation.getDay().substring(4, 6) + "-" + summation.getDay().substring(6, 8));
        holder.setText(R.id.item_tv_send_num, "" + summation.getSend_amount());
        holder.setText(R.id.item_tv_receive_num, "" + summation.getGet_amount());
        holder.setText(R.id.item_tv_write_offed_num, "" + summation.getUse_amount());

        // Odd layout positions get an opaque white background, and even ones get colorMain at
        // alpha 0.045 for a faint stripe. Both branches set alpha, so a recycled row does not keep
        // the other branch's value.
        if (holder.getLayoutPosition() % 2 != 0) {
            holder.setAlpha(R.id.item_layout, 1.0f);
            holder.setBackgroundColor(R.id.item_layout, MyApplication.getInstance().getResources().getColor(R.color.colorWhite));
        } else {
            holder.setBackgroundColor(R.id.item_layout, MyApplication.getInstance().getResources().getColor(R.color.colorMain));
            holder.setAlpha(R.id.item_layout, 0.045f);
        }
    }


}
