/*
 * Declares a single void onPost method that takes an int page number.
 */
package com.galvevia.merchant.ui.coupon.model;

public interface IGetCouPonListModel {
    void onPost(int page);
}
