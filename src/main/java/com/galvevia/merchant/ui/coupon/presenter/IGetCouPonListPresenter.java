package com.galvevia.merchant.ui.coupon.presenter;

import com.galvevia.merchant.entity.Coupon;
import java.util.List;

public interface IGetCouPonListPresenter {

    void onPost(int page);

    void onGetError(String error);

    void onGetSuccess(List<Coupon> coupons);
}
