/*
 * Relays a request for a verification code between a view callback and GetCodeModel. onPost marks
 * the request as under way and hands mobile and method to the model. The model's onGetSuccess or
 * onGetError result reaches the view only while the view is still reachable.
 */
package com.galvevia.merchant.ui.login.presenter;

import com.galvevia.merchant.ui.login.model.GetCodeModel;
import com.galvevia.merchant.ui.login.model.IGetCodeModel;

import java.lang.ref.WeakReference;

/**
 * 获取验证码
 * MVP  中转
 *
 */

public class GetCodePresenter implements IGetCodePresenter {
    private static final String TAG = GetCodePresenter.class.getSimpleName();

    private WeakReference<IGetCodeCallback> reference;
    private IGetCodeModel model;

    public GetCodePresenter(IGetCodeCallback callback) {
        this.reference = new WeakReference<>(callback);
        this.model = new GetCodeModel(this);
    }


    @Override
    public void onPost(String mobile, String method) {
        if (reference.get() != null) {
            reference.get().onGetCodeIng();
        }
        model.onPost(mobile, method);
    }

    @Override
    public void onGetSuccess(int dataBeanlist) {
        // The int from the model is passed to the view unchanged.
        if (reference.get() != null) {
            reference.get().onGetCodeSuccess(dataBeanlist);
        }
    }

    @Override
    public void onGetError(String msg) {
        if (reference.get() != null) {
            reference.get().onGetCodeError(msg);
        }

    }
}
