/*
 * Implemented by GetOrderInfoModel; onPost takes the int order id to fetch.
 */
package com.galvevia.merchant.ui.receipt.model;

public interface IGetOrderInfoModel {

    void onPost(int orderId);
}
