/*
 * Loads the store index: onPost signals loading and calls GetStoreIndexModel, created with this
 * presenter, and onGetSuccess or onGetError pass an int code together with the IndexData or the
 * error text to the view callback.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.IndexData;
import com.galvevia.merchant.ui.receipt.model.GetStoreIndexModel;
import com.galvevia.merchant.ui.receipt.model.IGetStoreIndexModel;

import java.lang.ref.WeakReference;

public class GetStoreIndexPresenter implements IGetIndexPresenter {
    private static final String TAG = GetStoreIndexPresenter.class.getSimpleName();
    /**
     * Weakly held; if the view has been collected, results are discarded.
     */
    private WeakReference<IGetIndexCallback> reference;
    private IGetStoreIndexModel model;

    public GetStoreIndexPresenter(IGetIndexCallback iGetIndexCallback) {
        reference = new WeakReference<>(iGetIndexCallback);
        model = new GetStoreIndexModel(this);
    }

    @Override
    public void onPost() {
        if (reference.get() != null) {
            reference.get().onGetStoreIndexIng();
        }
        model.onPost();
    }

    /**
     * Success also carries an int code, forwarded unchanged along with the IndexData.
     */
    @Override
    public void onGetSuccess(int code, IndexData indexData) {
        if (reference.get() != null) {
            reference.get().onGetStoreIndexSuccess(code, indexData);
        }
    }

    @Override
    public void onGetError(int code, String error) {
        if (reference.get() != null) {
            reference.get().onGetStoreIndexError(code, error);
        }
    }
}
