/*
 * Relays a code check for a phone number between a view callback and GetCheckCodeModel. onPost
 * marks the check as under way on the view and passes phone and code to the model, which reports
 * back through onGetSuccess or onGetError.
 */
package com.galvevia.merchant.ui.login.presenter;

import com.galvevia.merchant.ui.login.model.GetCheckCodeModel;
import com.galvevia.merchant.ui.login.model.ICheckCodeModel;

import java.lang.ref.WeakReference;

/**
 * 判断验证码
 * MVP  中转
 *
 */

public class GetCheckCodePresenter implements ICheckCodePresenter {
    private static final String TAG = GetCheckCodePresenter.class.getSimpleName();

    private WeakReference<ICheckCodeCallback> reference;
    private ICheckCodeModel model;

    public GetCheckCodePresenter(ICheckCodeCallback callback) {
        this.reference = new WeakReference<>(callback);
        // The model gets this presenter so it can call onGetSuccess or onGetError when the check
        // ends.
        this.model = new GetCheckCodeModel(this);
    }


    @Override
    public void onPost(String phone, String code) {
        if (reference.get() != null) {
            reference.get().onCheckCodeIng();
        }
        model.onPost(phone, code);
    }

    @Override
    public void onGetSuccess() {
        if (reference.get() != null) {
            reference.get().onCheckCodeSuccess();
        }
    }

    @Override
    public void onGetError(String msg) {
        if (reference.get() != null) {
            reference.get().onCheckCodeError(msg);
        }

    }
}
