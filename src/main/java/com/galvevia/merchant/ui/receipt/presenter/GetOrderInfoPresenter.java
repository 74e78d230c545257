/*
 * Fetches the details of one order by its int id: onPost signals loading and passes the id to
 * GetOrderInfoModel, and onGetSuccess or onGetError deliver the OrderDetails or the error text to
 * the view callback.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.OrderDetails;
import com.galvevia.merchant.ui.receipt.model.GetOrderInfoModel;
import com.galvevia.merchant.ui.receipt.model.IGetOrderInfoModel;

import java.lang.ref.WeakReference;

public class GetOrderInfoPresenter implements IGetOrderInfoPresenter {
    private static final String TAG = GetOrderInfoPresenter.class.getSimpleName();
    private WeakReference<IGetOrderInfoCallback> reference;
    private IGetOrderInfoModel model;

    public GetOrderInfoPresenter(IGetOrderInfoCallback iGetOrderInfoCallback) {
        reference = new WeakReference<>(iGetOrderInfoCallback);
        model = new GetOrderInfoModel(this);
    }

    @Override
    public void onPost(int orderId) {
        if (reference.get() != null) {
            // The callback methods keep their onGetOrderList names though they report a single
            // OrderDetails; a view that also implements IGetOrderListCallback shares these
            // in-progress and error methods.
            reference.get().onGetOrderListIng();
        }
        model.onPost(orderId);
    }

    @Override
    public void onGetSuccess(OrderDetails orderDetails) {
        if (reference.get() != null) {
            reference.get().onGetOrderListSuccess(orderDetails);
        }
    }

    @Override
    public void onGetError(String error) {
        if (reference.get() != null) {
            reference.get().onGetOrderListError(error);
        }
    }
}
