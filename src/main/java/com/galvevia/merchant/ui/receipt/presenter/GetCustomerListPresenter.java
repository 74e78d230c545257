/*
 * Requests one page of a store's customer list: onPost signals loading to the view callback and
 * forwards store id, name, page and type to GetCustomerListModel, and onGetSuccess and onGetError
 * hand the CustomerList or the error text back to the view.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.CustomerList;
import com.galvevia.merchant.ui.receipt.model.GetCustomerListModel;
import com.galvevia.merchant.ui.receipt.model.IGetCustomerListModel;

import java.lang.ref.WeakReference;

public class GetCustomerListPresenter  implements IGetCustomerListPresenter{
    private static final String TAG = GetCustomerListPresenter.class.getSimpleName();
    private WeakReference<IGetCustomerListCallback> reference;
    private IGetCustomerListModel model;
    public GetCustomerListPresenter(IGetCustomerListCallback iGetCustomerListCallback) {
        reference = new WeakReference<>(iGetCustomerListCallback);
        model = new GetCustomerListModel(this);
    }

    @Override
    public void onPost(String storeid,String name,
                       int page,int type) {
        if (reference.get() != null) {
            reference.get().onCustomerListIng();
        }
        // No checking of page or type happens here; all four values pass to the model unchanged
        // and in the same order.
        model.onPost(storeid, name,page,type);
    }

    @Override
    public void onGetSuccess(CustomerList customerList) {
        if (reference.get() != null) {
            reference.get().onCustomerListSuccess(customerList);
        }
    }

    @Override
    public void onGetError(String error) {
        if (reference.get() != null) {
            reference.get().onCustomerListError(error);
        }


    }
}
