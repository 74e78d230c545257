package com.galvevia.merchant.ui.coupon.presenter;

import com.galvevia.merchant.entity.CouponWriteOff;
import com.galvevia.merchant.ui.coupon.model.GetSummationListModel;
import com.galvevia.merchant.ui.coupon.model.IGetSummationListModel;

import java.lang.ref.WeakReference;

/**
 * Presenter for a coupon's write-off summary. The callback is held weakly, so results are
 * dropped once the screen is gone.
 */
public class GetSummationListPresenter implements IGetSummationListPresenter {
    private WeakReference<IGetSummationListCallback> reference;
    private IGetSummationListModel model;

    public GetSummationListPresenter(IGetSummationListCallback callback) {
        reference = new WeakReference<>(callback);
        model = new GetSummationListModel(this);
    }

    @Override
    public void onPost(int couponId, int orderId) {
        if (reference.get() != null) {
            reference.get().onGetSummationListIng();
        }
        model.onPost(couponId, orderId);
    }

    @Override
    public void onGetSuccess(CouponWriteOff couponWriteOff) {
        if (reference.get() != null) {
            reference.get().onGetSummationListSuccess(couponWriteOff);
        }
    }

    @Override
    public void onGetError(String error) {
        if (reference.get() != null) {
            reference.get().onGetSummationListError(error);
        }
    }
}
