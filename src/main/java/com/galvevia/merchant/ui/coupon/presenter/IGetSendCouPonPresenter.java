package com.galvevia.merchant.ui.coupon.presenter;

public interface IGetSendCouPonPresenter {

    void onPost(String couponId, String customerIds);

    void onGetError(String error);

    void onGetSuccess();
}
