package com.galvevia.merchant.ui.coupon.presenter;

import com.galvevia.merchant.ui.coupon.model.GetSummationModel;
import com.galvevia.merchant.ui.coupon.model.IGetSummationModel;

import java.lang.ref.WeakReference;

/**
 * Presenter for redeeming a coupon by its number. The callback is held weakly, so results are
 * dropped once the screen is gone.
 */
public class GetSummationPresenter implements IGetSummationPresenter {
    private WeakReference<IGetSummationCallback> reference;
    private IGetSummationModel model;

    public GetSummationPresenter(IGetSummationCallback callback) {
        reference = new WeakReference<>(callback);
        model = new GetSummationModel(this);
    }

    @Override
    public void onPost(String couponNum, String check) {
        if (reference.get() != null) {
            reference.get().onSummationIng();
        }
        model.onPost(couponNum, check);
    }

    @Override
    public void onGetSuccess() {
        if (reference.get() != null) {
            reference.get().onSummationSuccess();
        }
    }

    @Override
    public void onGetError(String error) {
        if (reference.get() != null) {
            reference.get().onSummationError(error);
        }
    }
}
