package com.galvevia.merchant.ui.coupon.presenter;

import com.galvevia.merchant.entity.Coupon;
import com.galvevia.merchant.ui.coupon.model.GetCouPonListModel;
import com.galvevia.merchant.ui.coupon.model.IGetCouPonListModel;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Presenter for one page of the store's coupons. The callback is held weakly, so results are
 * dropped once the screen is gone.
 */
public class GetCouPonListPresenter implements IGetCouPonListPresenter {
    private WeakReference<IGetCouPonListCallback> reference;
    private IGetCouPonListModel model;

    public GetCouPonListPresenter(IGetCouPonListCallback callback) {
        reference = new WeakReference<>(callback);
        model = new GetCouPonListModel(this);
    }

    @Override
    public void onPost(int page) {
        if (reference.get() != null) {
            reference.get().onCouPonListIng();
        }
        model.onPost(page);
    }

    @Override
    public void onGetSuccess(List<Coupon> coupons) {
        if (reference.get() != null) {
            reference.get().onCouPonListSuccess(coupons);
        }
    }

    @Override
    public void onGetError(String error) {
        if (reference.get() != null) {
            reference.get().onCouPonListError(error);
        }
    }
}
