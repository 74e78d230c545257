/*
 * Relays a cancel request between a view callback and GetCancelModel. onPost marks the request as
 * under way on the view and then starts the model. The model's result comes back through
 * onGetSuccess or onGetError and goes on to the view, but only while the view is still reachable.
 */
package com.galvevia.merchant.ui.login.presenter;

import com.galvevia.merchant.ui.login.model.GetCancelModel;
import com.galvevia.merchant.ui.login.model.IGetCancelModel;

import java.lang.ref.WeakReference;

/**
 * 注销
 * MVP  中转
 *
 */

public class GetCancelPresenter implements IGetCancelPresenter {
    private static final String TAG = GetCancelPresenter.class.getSimpleName();

    /**
     * Held weakly so a pending request does not keep the view alive; once the view is collected,
     * results are dropped.
     */
    private WeakReference<IGetCancelCallback> reference;
    private IGetCancelModel model;

    public GetCancelPresenter(IGetCancelCallback callback) {
        this.reference = new WeakReference<>(callback);
        this.model = new GetCancelModel(this);
    }


    @Override
    public void onPost() {
        if (reference.get() != null) {
            reference.get().onGetCancelIng();
        }
        model.onPost();
    }

    @Override
    public void onGetSuccess(int dataBeanlist) {
        if (reference.get() != null) {
            reference.get().onGetCancelSuccess(dataBeanlist);
        }
    }

    @Override
    public void onGetError(String msg) {
        if (reference.get() != null) {
            reference.get().onGetCancelError(msg);
        }

    }
}
