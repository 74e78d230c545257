/*
 * Relays a login between a view callback and GetLoginModel. onPost marks the login as under way on
 * the view and sends phone and password to the model, which answers through onGetSuccess or
 * onGetError.
 */
package com.galvevia.merchant.ui.login.presenter;

import com.galvevia.merchant.entity.Register;
import com.galvevia.merchant.ui.login.model.GetLoginModel;
import com.galvevia.merchant.ui.login.model.ILoginModel;

import java.lang.ref.WeakReference;

/**
 * 登陆
 * MVP  中转
 */

public class GetLoginPresenter implements ILoginPresenter {
    private static final String TAG = GetLoginPresenter.class.getSimpleName();

    private WeakReference<ILoginCallback> reference;
    private ILoginModel model;

    public GetLoginPresenter(ILoginCallback callback) {
        this.reference = new WeakReference<>(callback);
        this.model = new GetLoginModel(this);
    }


    @Override
    public void onPost(String phone, String password) {
        if (reference.get() != null) {
            reference.get().onLoginIng();
        }
        model.onPost(phone, password);
    }

    @Override
    public void onGetSuccess() {
        if (reference.get() != null) {
            reference.get().onLoginSuccess();
        }
    }

    /**
     * Unlike the other error paths in these presenters, a login failure carries a Register object
     * as well as the message, and both reach the view as given.
     */
    @Override
    public void onGetError(Register register, String msg) {
        if (reference.get() != null) {
            reference.get().onLoginError(register, msg);
        }

    }
}
