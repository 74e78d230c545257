/*
 * Implemented by GetOrderListModel; onPost takes a payment way and two time bounds.
 */
package com.galvevia.merchant.ui.receipt.model;

public interface IGetOrderListModel {

    void onPost(String payWay, final String stime, final String etime);
}
