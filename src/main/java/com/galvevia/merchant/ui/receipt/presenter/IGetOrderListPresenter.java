/*
 * Starts a daily order list request for a store between start and end times, and receives its
 * outcome.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.DailyOrder;

import java.util.List;

public interface IGetOrderListPresenter {
    public void onPost(String startTime, String endTime, String storeid);

    void onGetError(String error);

    void onGetSuccess(List<DailyOrder> dailyOrderList);
}
