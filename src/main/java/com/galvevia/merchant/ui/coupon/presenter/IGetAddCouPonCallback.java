package com.galvevia.merchant.ui.coupon.presenter;

/**
 * Screen side of creating a store coupon: a loading signal, then success or error.
 */
public interface IGetAddCouPonCallback {

    void onAddCouPonIng();

    void onAddCouPonError(String error);

    void onAddCouPonSuccess();
}
