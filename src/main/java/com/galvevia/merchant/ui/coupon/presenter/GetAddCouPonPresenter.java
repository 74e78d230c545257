package com.galvevia.merchant.ui.coupon.presenter;

import com.galvevia.merchant.ui.coupon.model.GetAddCouPonModel;
import com.galvevia.merchant.ui.coupon.model.IGetAddCouPonModel;

import java.lang.ref.WeakReference;

/**
 * Presenter for creating a store coupon. The callback is held weakly, so results are
 * dropped once the screen is gone.
 */
public class GetAddCouPonPresenter implements IGetAddCouPonPresenter {
    private WeakReference<IGetAddCouPonCallback> reference;
    private IGetAddCouPonModel model;

    public GetAddCouPonPresenter(IGetAddCouPonCallback callback) {
        reference = new WeakReference<>(callback);
        model = new GetAddCouPonModel(this);
    }

    @Override
    public void onPost(String starttime, String endtime, String fullPrice, String price) {
        if (reference.get() != null) {
            reference.get().onAddCouPonIng();
        }
        model.onPost(starttime, endtime, fullPrice, price);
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
