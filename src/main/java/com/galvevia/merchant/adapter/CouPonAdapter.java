/*
 * Binds each Coupon to a list row: the amount text and its font size, the minimum-spend line, the
 * validity period, and an expired or active look. That look is chosen by comparing the coupon's
 * end time with the current time divided by 1000. Tapping the send button repeats the same time
 * check at the moment of the tap. If the coupon has expired by then, a toast is shown; otherwise
 * SendCouponActivity opens with the coupon id under the extra key "id".
 */
package com.galvevia.merchant.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.Coupon;
import com.galvevia.merchant.ui.coupon.SendCouponActivity;
import com.galvevia.merchant.util.DateUtil;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.TimeHelper;
import com.galvevia.merchant.util.ToastUtil;

public class CouPonAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {
    protected static final String TAG = CollRollAdapter.class.getSimpleName();
    private  CouPonAdapter.MyClickListener mListener;

    public CouPonAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Called for every bound row, including recycled ones. Every view whose color, background or
     * text differs between the expired and active looks is therefore set in both branches below,
     * so nothing carries over from the previous coupon.
     */
    @Override
    protected void convert(BaseViewHolder helper, final Coupon coupon) {
        helper.setText(R.id.item_tv_look, "  发劵  ");
        helper.setText(R.id.item_tv_price_format, coupon.getPrice_format());

        TextView textView = (TextView)helper.getView(R.id.item_tv_price_format);
        // The price text may carry a decimal part; an empty value throws NumberFormatException.
        // Larger amounts get a smaller font, e.g. 50 gives 36, 500 gives 30, 5000 gives 24,
        // 20000 gives 18.
        if (Double.parseDouble(coupon.getPrice_format()) < 100){
            textView.setTextSize(36);
        }else if (Double.parseDouble(coupon.getPrice_format()) < 1000){
            textView.setTextSize(30);
        }else if (Double.parseDouble(coupon.getPrice_format()) >= 10000){
            textView.setTextSize(18);
        }else if (Double.parseDouble(coupon.getPrice_format()) >= 1000){
            textView.setTextSize(24);
        }else{
            textView.setTextSize(24);
        }

        // The minimum spend is wrapped in fixed text, so a full price of 99 shows as 满¥99可用.
        helper.setText(R.id.item_tv_full_price_format, "满¥" + coupon.getFull_price_format() + "可用");
        // The start and end times are each formatted by TimeHelper.getDateTime and then joined
        // with a spaced dash.
        helper.setText(R.id.item_tv_time, TimeHelper.getDateTime(coupon.getStarttime()) + " - " +
                TimeHelper.getDateTime(coupon.getEndtime()));
        // NoDoubleClickListener routes taps to onNoDoubleClick. The current time is read again
        // inside, so the check reflects the moment of the tap, not the moment of binding.
        helper.setOnClickListener(R.id.item_tv_look, new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                long nowTimeLong = DateUtil.GetNowDate();
                // Integer division drops the last three digits of the current value. For example,
                // with end time 5000 and a current value of 5000999, 5000 >= 5000 holds and the
                // send page opens, so the end second itself still counts as valid.
                if (coupon.getEndtime() >= nowTimeLong / 1000){
                    //发劵页面
                    Intent intent = new Intent(mContext, SendCouponActivity.class);
                    intent.putExtra("id", coupon.getCoupon_id());
                    mContext.startActivity(intent);
                }else {
                    ToastUtil.show("该优惠券已过期", Toast.LENGTH_SHORT);
                }
            }
        });

        long nowTimeLong = DateUtil.GetNowDate();
        Log.d("nowTimeLong", "nowTimeLong = " + nowTimeLong + "  getEndtime = " + coupon.getEndtime());
        // This is the inverse of the click check: strictly less than now/1000 means expired, so at
        // bind time the row's look and its button behaviour agree.
        if (coupon.getEndtime() < nowTimeLong / 1000) {
            helper.setTextColor(R.id.item_tv_money, this.mContext.getResources().getColor(R.color.colorTextSmall));
            helper.setTextColor(R.id.item_tv_price_format, this.mContext.getResources().getColor(R.color.colorTextSmall));
            helper.setTextColor(R.id.item_tv_full_price_format, this.mContext.getResources().getColor(R.color.colorTextSmall));
            helper.setTextColor(R.id.item_tv_time, this.mContext.getResources().getColor(R.color.colorTextSmall));
            helper.setBackgroundRes(R.id.item_tv_look, R.drawable.shape_gradient_gray_35dp);
            helper.setBackgroundRes(R.id.layout_left, R.drawable.shape_trans_gray_6dp);
            helper.setBackgroundRes(R.id.layout_right, R.drawable.shape_trans_gray_6dp);
            helper.setBackgroundRes(R.id.view, R.drawable.vertical_dotted_line_gray);
            helper.setText(R.id.item_tv_look, " 已过期 ");
        }else {
            helper.setTextColor(R.id.item_tv_money, this.mContext.getResources().getColor(R.color.colorAuxiliary));
            helper.setTextColor(R.id.item_tv_price_format, this.mContext.getResources().getColor(R.color.colorAuxiliary));
            helper.setTextColor(R.id.item_tv_full_price_format, this.mContext.getResources().getColor(R.color.colorTextMiddle));
            helper.setTextColor(R.id.item_tv_time, this.mContext.getResources().getColor(R.color.colorTextSmall));
            helper.setBackgroundRes(R.id.item_tv_look, R.drawable.shape_button_look_coll_roll);
            helper.setBackgroundRes(R.id.layout_left, R.drawable.shape_light_yellow_6dp);
            helper.setBackgroundRes(R.id.layout_right, R.drawable.shape_light_yellow_6dp);
            helper.setBackgroundRes(R.id.view, R.drawable.vertical_dotted_line_yellow);
            // The button text is set again here because a recycled row may still show the expired
            // label.
            helper.setText(R.id.item_tv_look, "  发劵  ");
        }
    }

    /**
     * 自定义参数对象并定义抽象方法，然后在Activity中实现
     */
    public interface MyClickListener {
        void clickListener(int couponId);
    }

    /**
     * Only stores the listener reference.
     */
    public void setOnClickListener(CouPonAdapter.MyClickListener listener) {
        this.mListener = listener;
    }
}
