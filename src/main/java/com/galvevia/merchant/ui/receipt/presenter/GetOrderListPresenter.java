/*
 * Loads daily orders for a store over a time window: onPost signals loading and passes start time,
 * end time and store id to GetOrderListModel, and onGetSuccess or onGetError hand the List of
 * DailyOrder or the error text to the view callback.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.DailyOrder;
import com.galvevia.merchant.ui.receipt.model.GetOrderListModel;
import com.galvevia.merchant.ui.receipt.model.IGetOrderListModel;

import java.lang.ref.WeakReference;
import java.util.List;

public class GetOrderListPresenter implements IGetOrderListPresenter {
    private static final String TAG = GetOrderListPresenter.class.getSimpleName();
    private WeakReference<IGetOrderListCallback> reference;
    private IGetOrderListModel model;

    public GetOrderListPresenter(IGetOrderListCallback iGetOrderListCallback) {
        reference = new WeakReference<>(iGetOrderListCallback);
        model = new GetOrderListModel(this);
    }

    @Override
    public void onPost(String startTime, String endTime, String storeid) {
        if (reference.get() != null) {
            reference.get().onGetOrderListIng();
        }
        // The time strings go to the model as given; no parsing or check of start against end
        // happens here.
        model.onPost(startTime, endTime, storeid);
    }

    @Override
    public void onGetSuccess(List<DailyOrder> dailyOrderList) {
        if (reference.get() != null) {
            reference.get().onGetOrderListSuccess(dailyOrderList);
        }
    }

    @Override
    public void onGetError(String error) {
        if (reference.get() != null) {
            reference.get().onGetOrderListError(error);
        }
    }
}
