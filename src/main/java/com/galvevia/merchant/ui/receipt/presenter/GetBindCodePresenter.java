/*
 * Relays a bind-code submission between a view callback and GetBindCodeModel: onPost signals the
 * in-progress state and hands the code to the model, and onGetSuccess or onGetError forward the
 * outcome to the callback if it is still reachable.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.ui.receipt.model.GetBindCodeModel;
import com.galvevia.merchant.ui.receipt.model.IGetBindCodeModel;

import java.lang.ref.WeakReference;

public class GetBindCodePresenter implements IGetBindCodePresenter {
    private static final String TAG = GetBindCodePresenter.class.getSimpleName();
    /**
     * Held weakly so a pending request does not keep the view alive; once the view is collected,
     * every later notification is dropped.
     */
    private WeakReference<IGetBindCodeCallback> reference;
    private IGetBindCodeModel model;

    public GetBindCodePresenter(IGetBindCodeCallback iGetBindCodeCallback) {
        reference = new WeakReference<>(iGetBindCodeCallback);
        model = new GetBindCodeModel(this);
    }

    @Override
    public void onPost(String bindCode) {
        if (reference.get() != null) {
            reference.get().onGetBindCodeIng();
        }
        model.onPost(bindCode);
    }

    @Override
    public void onGetSuccess() {
        if (reference.get() != null) {
            reference.get().onGetBindCodeSuccess();
        }
    }

    @Override
    public void onGetError(String error) {
        if (reference.get() != null) {
            reference.get().onGetBindCodeError(error);
        }
    }
}
