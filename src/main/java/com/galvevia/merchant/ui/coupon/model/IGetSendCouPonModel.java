/*
 * Declares a single void onPost method that takes a coupon id string and a customerIds string.
 */
package com.galvevia.merchant.ui.coupon.model;

public interface IGetSendCouPonModel {
    void onPost(String couponId,  String customerIds);
}
