/*
 * View notifications for a daily order list load: loading, error text, or the List of DailyOrder.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.DailyOrder;

import java.util.List;

public interface IGetOrderListCallback {
    public void onGetOrderListIng();

    void onGetOrderListError(String error);

    void onGetOrderListSuccess(List<DailyOrder> dailyOrderList);
}
