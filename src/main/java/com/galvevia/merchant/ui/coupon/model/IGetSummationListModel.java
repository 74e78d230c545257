/*
 * Declares a single void onPost method that takes two int ids, couponId then orderId.
 */
package com.galvevia.merchant.ui.coupon.model;

public interface IGetSummationListModel {
    void onPost(int couponId, int orderId);
}
