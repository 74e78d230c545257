/*
 * Declares a single void onPost method that takes two strings, couponNum and check.
 */
package com.galvevia.merchant.ui.coupon.model;

public interface IGetSummationModel {
    void onPost(String couponNum, String check);
}
