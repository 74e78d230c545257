/*
 * Binds each Coupon to a row showing its amount, its minimum-spend text, its validity period, and
 * a link that opens CollRollDetailsActivity with the coupon id. The amount's text size depends on
 * the parsed amount. The whole row is styled gray or yellow depending on whether the end time has
 * passed. Every style is set in both branches, because BaseQuickAdapter reuses rows and a recycled
 * row would otherwise keep the previous coupon's look.
 */
package com.galvevia.merchant.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.Coupon;
import com.galvevia.merchant.ui.coupon.CollRollDetailsActivity;
import com.galvevia.merchant.util.DateUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.TimeHelper;

public class CollRollAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {

    protected static final String TAG = CollRollAdapter.class.getSimpleName();

    public CollRollAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, final Coupon coupon) {
        TextView item_tv_look = (TextView) holder.getView(R.id.item_tv_look);

        holder.setText(R.id.item_tv_look, "查看数据");
        // The same price string is parsed below to choose a text size, so it must be numeric;
        // otherwise parseDouble throws NumberFormatException.
        holder.setText(R.id.item_tv_price_format, coupon.getPrice_format());
        TextView item_tv_price_format = (TextView) holder.getView(R.id.item_tv_price_format);
        // Text shrinks as the amount grows: under 100 uses 36, under 1000 uses 30, 1000 to 9999
        // uses 24, 10000 and up uses 18. getPrice_format may carry a decimal part.
        if (Double.parseDouble(coupon.getPrice_format()) < 100L) {
            item_tv_price_format.setTextSize(36f);
        } else if (Double.parseDouble(coupon.getPrice_format()) < 1000L) {
            // For example, 250 lands here with 30. 5000 fails the 10000 check and gets 24 in the
            // next branch, and 12000 gets 18.
            item_tv_price_format.setTextSize(30f);
        } else if (Double.parseDouble(coupon.getPrice_format()) >= 10000L) {
            item_tv_price_format.setTextSize(18f);
        } else if (Double.parseDouble(coupon.getPrice_format()) >= 1000L) {
            item_tv_price_format.setTextSize(24f);
        } else {
            item_tv_price_format.setTextSize(24f);
        }
        holder.setText(R.id.item_tv_full_price_format, "满¥" + coupon.getFull_price_format() + "可用");
        holder.setText(R.id.item_tv_time, TimeHelper.getDateTime(coupon.getStarttime()) + " - " + TimeHelper.getDateTime(coupon.getEndtime()));

        // The listener is replaced on every bind, so a tap always opens the coupon currently shown
        // in the row.
        item_tv_look.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                //点击查看数据
                Intent intent = new Intent(mContext, CollRollDetailsActivity.class);
                intent.putExtra("id", coupon.getCoupon_id());
                mContext.startActivity(intent);
            }
        });

        //当前本地时间的时间戳
        long nowTimeLong = DateUtil.GetNowDate();
        Log.d("nowTimeLong", "nowTimeLong = " + nowTimeLong + "  getEndtime = " + coupon.getEndtime());
        // getEndtime is compared with GetNowDate divided by 1000. When it is smaller, the row is
        // drawn gray; an end time equal to that value still gets the yellow styling.
        if (coupon.getEndtime() < nowTimeLong / 1000) {
            holder.setTextColor(R.id.item_tv_time, mContext.getResources().getColor(R.color.colorTextSmall));
            holder.setTextColor(R.id.item_tv_money, mContext.getResources().getColor(R.color.colorTextSmall));
            holder.setTextColor(R.id.item_tv_price_format, mContext.getResources().getColor(R.color.colorTextSmall));
            holder.setTextColor(R.id.item_tv_full_price_format, mContext.getResources().getColor(R.color.colorTextSmall));
            holder.setBackgroundRes(R.id.layout_left, R.drawable.shape_trans_gray_6dp);
            holder.setBackgroundRes(R.id.layout_right, R.drawable.shape_trans_gray_6dp);
            holder.setBackgroundRes(R.id.view, R.drawable.vertical_dotted_line_gray);
            holder.setBackgroundRes(R.id.item_tv_look, R.drawable.shape_gradient_gray_35dp);
        } else {
            // The time line uses colorTextSmall in both branches. Only the money, amount and
            // threshold colors and the backgrounds differ.
            holder.setTextColor(R.id.item_tv_time, mContext.getResources().getColor(R.color.colorTextSmall));
            holder.setTextColor(R.id.item_tv_money, mContext.getResources().getColor(R.color.colorAuxiliary));
            holder.setTextColor(R.id.item_tv_price_format, mContext.getResources().getColor(R.color.colorAuxiliary));
            holder.setTextColor(R.id.item_tv_full_price_format, mContext.getResources().getColor(R.color.colorTextMiddle));
            holder.setBackgroundRes(R.id.layout_left, R.drawable.shape_light_yellow_6dp);
            holder.setBackgroundRes(R.id.layout_right, R.drawable.shape_light_yellow_6dp);
            holder.setBackgroundRes(R.id.view, R.drawable.vertical_dotted_line_yellow);
            holder.setBackgroundRes(R.id.item_tv_look, R.drawable.shape_button_look_coll_roll);
        }

    }
}
