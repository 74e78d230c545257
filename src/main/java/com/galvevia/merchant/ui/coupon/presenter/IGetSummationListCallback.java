package com.galvevia.merchant.ui.coupon.presenter;

import com.galvevia.merchant.entity.CouponWriteOff;

/**
 * Screen side of a coupon's write-off summary: a loading signal, then success or error.
 */
public interface IGetSummationListCallback {

    void onGetSummationListIng();

    void onGetSummationListError(String error);

    void onGetSummationListSuccess(CouponWriteOff couponWriteOff);
}
