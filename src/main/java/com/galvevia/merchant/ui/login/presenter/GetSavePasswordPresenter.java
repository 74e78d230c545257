/*
 * Relays a password reset between a view callback and GetSavePasswordModel. onPost marks the reset
 * as under way and sends phone, code and password to the model, whose onGetSuccess or onGetError
 * is passed on to the view.
 */
package com.galvevia.merchant.ui.login.presenter;

import com.galvevia.merchant.ui.login.model.GetSavePasswordModel;
import com.galvevia.merchant.ui.login.model.ISavePasswordModel;

import java.lang.ref.WeakReference;

/**
 * 重置密码
 * MVP  中转
 *
 */

public class GetSavePasswordPresenter implements ISavePasswordPresenter {
    private static final String TAG = GetSavePasswordPresenter.class.getSimpleName();

    /**
     * Held weakly: if the view is collected before the model replies, the reply is dropped instead
     * of keeping the view in memory.
     */
    private WeakReference<ISavePasswordCallback> reference;
    private ISavePasswordModel model;

    public GetSavePasswordPresenter(ISavePasswordCallback callback) {
        this.reference = new WeakReference<>(callback);
        this.model = new GetSavePasswordModel(this);
    }


    @Override
    public void onPost(String phone, String code, String password) {
        if (reference.get() != null) {
            reference.get().onSavePasswordIng();
        }
        model.onPost(phone, code, password);
    }

    @Override
    public void onGetSuccess() {
        if (reference.get() != null) {
            reference.get().onSavePasswordSuccess();
        }
    }

    @Override
    public void onGetError(String msg) {
        if (reference.get() != null) {
            reference.get().onSavePasswordError(msg);
        }

    }
}
