package com.galvevia.merchant.ui.coupon.presenter;

/**
 * Screen side of redeeming a coupon by its number: a loading signal, then success or error.
 */
public interface IGetSummationCallback {

    void onSummationIng();

    void onSummationError(String error);

    void onSummationSuccess();
}
