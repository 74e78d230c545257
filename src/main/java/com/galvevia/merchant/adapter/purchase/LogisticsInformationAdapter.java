/*
 * Binds one tracking event per row with its station text and time. The row at position 0 gets a
 * large marker, and every other row gets a small grey dot.
 */
package com.galvevia.merchant.adapter.purchase;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.MarketPackageShip;

/**
 * 物流信息适配器
 */

public class LogisticsInformationAdapter extends BaseQuickAdapter<MarketPackageShip, BaseViewHolder> {
    protected static final String TAG = LogisticsInformationAdapter.class.getSimpleName();

    public LogisticsInformationAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketPackageShip marketPackageShip) {
        helper.setText(R.id.item_tv_text, marketPackageShip.getStation());//物流信息
        helper.setText(R.id.tv_local_time, marketPackageShip.getTime());//物流时间
        // The check runs on every bind, so a recycled holder that moves to or from the top
        // switches markers correctly.
        if(helper.getLayoutPosition() == 0){
            helper.setGone(R.id.img_circle_big,true);
            helper.setGone(R.id.tv_hui_circle_small,false);
        }else {
            helper.setGone(R.id.img_circle_big,false);
            helper.setGone(R.id.tv_hui_circle_small,true);
        }
    }

}
