/*
 * Fetches store count data with a token: onPost signals loading and passes the token to
 * GetStoreCountModel, and onGetSuccess or onGetError forward the StoreCountData or the error text
 * to the view callback while it is still reachable.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.StoreCountData;
import com.galvevia.merchant.ui.receipt.model.GetStoreCountModel;
import com.galvevia.merchant.ui.receipt.model.IGetStoreCountModel;

import java.lang.ref.WeakReference;

public class GetStoreCountPresenter implements IGetStoreCountPresenter {
    private static final String TAG = GetStoreCountPresenter.class.getSimpleName();
    private WeakReference<IGetStoreCountCallback> reference;
    private IGetStoreCountModel model;

    public GetStoreCountPresenter(IGetStoreCountCallback iGetStoreCountCallback) {
        reference = new WeakReference<>(iGetStoreCountCallback);
        model = new GetStoreCountModel(this);
    }

    @Override
    public void onPost(String token) {
        if (reference.get() != null) {
            // Called before model.onPost so the loading state is shown before any result the model
            // reports, even one delivered during that call.
            reference.get().onGetStorePlusIng();
        }
        model.onPost(token);
    }

    @Override
    public void onGetSuccess(StoreCountData storeCountData) {
        if (reference.get() != null) {
            reference.get().onGetStorePlusSuccess(storeCountData);
        }
    }

    @Override
    public void onGetError(String error) {
        if (reference.get() != null) {
            reference.get().onGetStorePlusError(error);
        }
    }
}
