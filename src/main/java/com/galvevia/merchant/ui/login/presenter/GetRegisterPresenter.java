/*
 * Relays a registration between a view callback and GetRegisterModel. onPost marks it as under way
 * on the view and sends mobile, code and password to the model, whose onGetSuccess or onGetError
 * reply is forwarded to the view.
 */
package com.galvevia.merchant.ui.login.presenter;

import com.galvevia.merchant.ui.login.model.GetRegisterModel;
import com.galvevia.merchant.ui.login.model.IRegisterModel;

import java.lang.ref.WeakReference;

/**
 * 请求注册接口
 * MVP  中转
 *
 *
 */

public class GetRegisterPresenter implements IRegisterPresenter {
    private static final String TAG = GetRegisterPresenter.class.getSimpleName();

    private WeakReference<IRegisterCallback> reference;
    private IRegisterModel model;

    public GetRegisterPresenter(IRegisterCallback callback) {
        this.reference = new WeakReference<>(callback);
        this.model = new GetRegisterModel(this);
    }


    @Override
    public void onPost(String mobile, String code, String password) {
        // The in-progress notice is sent before the model call, so the view is already in its
        // waiting state even if the model answers at once.
        if (reference.get() != null) {
            reference.get().onRegisterIng();
        }
        model.onPost(mobile, code, password);
    }

    @Override
    public void onGetSuccess() {
        if (reference.get() != null) {
            reference.get().onRegisterSuccess();
        }
    }

    @Override
    public void onGetError(String msg) {
        if (reference.get() != null) {
            reference.get().onRegisterError(msg);
        }

    }
}
