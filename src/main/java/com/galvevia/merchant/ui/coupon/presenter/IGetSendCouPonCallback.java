package com.galvevia.merchant.ui.coupon.presenter;

/**
 * Screen side of sending a coupon. The methods carry the same names as IGetAddCouPonCallback.
 */
public interface IGetSendCouPonCallback {

    void onAddCouPonIng();

    void onAddCouPonError(String error);

    void onAddCouPonSuccess();
}
