/*
 * View notifications for one order's details; the in-progress and error methods match
 * IGetOrderListCallback's signatures.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.OrderDetails;

public interface IGetOrderInfoCallback {
    public void onGetOrderListIng();

    void onGetOrderListError(String error);

    void onGetOrderListSuccess(OrderDetails dailyOrderList);
}
