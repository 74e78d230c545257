/*
 * Fetches StorePlus data with no arguments: onPost signals loading and starts GetStorePlusModel,
 * built with this presenter, and onGetSuccess or onGetError forward the StorePlus or the error
 * text to the view callback.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.StorePlus;
import com.galvevia.merchant.ui.receipt.model.GetStorePlusModel;
import com.galvevia.merchant.ui.receipt.model.IGetStorePlusModel;

import java.lang.ref.WeakReference;

public class GetStorePlusPresenter implements IGetStorePlusPresenter {
    private static final String TAG = GetStorePlusPresenter.class.getSimpleName();
    private WeakReference<IGetStorePlusCallback> reference;
    private IGetStorePlusModel model;

    public GetStorePlusPresenter(IGetStorePlusCallback iGetStorePlusCallback) {
        reference = new WeakReference<>(iGetStorePlusCallback);
        model = new GetStorePlusModel(this);
    }

    @Override
    public void onPost() {
        if (reference.get() != null) {
            reference.get().onGetStorePlusIng();
        }
        model.onPost();
    }

    @Override
    public void onGetSuccess(StorePlus storePlus) {
        // Each result method reads the weak reference again, so a callback collected after the
        // request began receives nothing.
        if (reference.get() != null) {
            reference.get().onGetStorePlusSuccess(storePlus);
        }
    }

    @Override
    public void onGetError(String error) {
        if (reference.get() != null) {
            reference.get().onGetStorePlusError(error);
        }
    }
}
