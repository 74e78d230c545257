package com.galvevia.merchant.ui.coupon.presenter;

import com.galvevia.merchant.entity.Coupon;
import java.util.List;

/**
 * Screen side of one page of the store's coupons: a loading signal, then success or error.
 */
public interface IGetCouPonListCallback {

    void onCouPonListIng();

    void onCouPonListError(String error);

    void onCouPonListSuccess(List<Coupon> coupons);
}
