/*
 * Declares a single void onPost method that takes four strings: start time, end time, full price
 * and price.
 */
package com.galvevia.merchant.ui.coupon.model;

public interface IGetAddCouPonModel {
    void onPost(String starttime, String endtime, String fullPrice, String price);
}
