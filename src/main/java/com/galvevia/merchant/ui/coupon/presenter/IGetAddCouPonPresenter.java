package com.galvevia.merchant.ui.coupon.presenter;

public interface IGetAddCouPonPresenter {

    void onPost(String starttime, String endtime, String fullPrice, String price);

    void onGetError(String error);

    void onGetSuccess();
}
