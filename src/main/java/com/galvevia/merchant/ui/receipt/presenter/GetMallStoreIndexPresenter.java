/*
 * Loads the mall store index: onPost shows the in-progress state and calls GetMallStoreIndexModel,
 * created with this presenter, while onGetSuccess and onGetError forward the MallStoreIndex or an
 * error to the view callback.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.MallStoreIndex;
import com.galvevia.merchant.ui.receipt.model.GetMallStoreIndexModel;
import com.galvevia.merchant.ui.receipt.model.IGetMallStoreModel;

import java.lang.ref.WeakReference;

public class GetMallStoreIndexPresenter implements IGetMallStoreIndexPresenter {

    private static final String TAG = GetMallStoreIndexPresenter.class.getSimpleName();
    /**
     * Weak, so a view that has been collected simply misses later callbacks.
     */
    private WeakReference<IGetMallStoreIndexCallback> reference;
    private IGetMallStoreModel model;

    public GetMallStoreIndexPresenter(IGetMallStoreIndexCallback iGetMallStoreIndexCallback) {
        reference = new WeakReference<>(iGetMallStoreIndexCallback);
        model = new GetMallStoreIndexModel(this);
    }

    @Override
    public void onPost() {
        if (reference.get() != null) {
            reference.get().onGetMallStoreIndexIng();
        }
        model.onPost();
    }

    @Override
    public void onGetSuccess(MallStoreIndex mallStoreIndex) {
        if (reference.get() != null) {
            reference.get().onGetMallStoreIndexSuccess(mallStoreIndex);
        }
    }

    /**
     * Unlike most presenters here, the error path carries an int code alongside the message and
     * passes both to the view unchanged.
     */
    @Override
    public void onGetError(int code, String error) {
        if (reference.get() != null) {
            reference.get().onGetMallStoreIndexError(code,error);
        }
    }
}
