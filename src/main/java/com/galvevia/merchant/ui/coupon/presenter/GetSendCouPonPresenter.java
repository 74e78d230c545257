package com.galvevia.merchant.ui.coupon.presenter;

import com.galvevia.merchant.ui.coupon.model.GetSendCouPonModel;
import com.galvevia.merchant.ui.coupon.model.IGetSendCouPonModel;

import java.lang.ref.WeakReference;

/**
 * Presenter for sending a coupon to customers. The callback is held weakly, so results are
 * dropped once the screen is gone.
 */
public class GetSendCouPonPresenter implements IGetSendCouPonPresenter {
    private WeakReference<IGetSendCouPonCallback> reference;
    private IGetSendCouPonModel model;

    public GetSendCouPonPresenter(IGetSendCouPonCallback callback) {
        reference = new WeakReference<>(callback);
        model = new GetSendCouPonModel(this);
    }

    @Override
    public void onPost(String couponId, String customerIds) {
        if (reference.get() != null) {
            reference.get().onAddCouPonIng();
        }
        model.onPost(couponId, customerIds);
    }

    @Override
    public void onGetSuccess() {
        if (reference.get() != null) {
            reference.get().onAddCouPonSuccess();
        }
    }

    @Override
    public void onGetError(String error) {
        if (reference.get() != null) {
            reference.get().onAddCouPonError(error);
        }
    }
}
