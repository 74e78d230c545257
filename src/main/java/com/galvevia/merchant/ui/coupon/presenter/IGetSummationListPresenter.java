package com.galvevia.merchant.ui.coupon.presenter;

import com.galvevia.merchant.entity.CouponWriteOff;

public interface IGetSummationListPresenter {

    void onPost(int couponId, int orderId);

    void onGetError(String error);

    void onGetSuccess(CouponWriteOff couponWriteOff);
}
