package com.galvevia.merchant.ui.coupon.presenter;

public interface IGetSummationPresenter {

    void onPost(String couponNum, String check);

    void onGetError(String error);

    void onGetSuccess();
}
