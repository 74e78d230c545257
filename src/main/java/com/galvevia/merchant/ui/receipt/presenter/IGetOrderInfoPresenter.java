/*
 * Starts an order-details request by int id and receives OrderDetails or error text.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.OrderDetails;

public interface IGetOrderInfoPresenter {
    public void onPost(int orderId);

    void onGetError(String error);

    void onGetSuccess(OrderDetails dailyOrderList);
}
