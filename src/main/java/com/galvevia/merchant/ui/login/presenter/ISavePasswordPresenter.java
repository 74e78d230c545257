/*
 * Starts a password save from phone, code and password, then takes the model's success or error.
 */
package com.galvevia.merchant.ui.login.presenter;

/**
 * 保存重置密码
 * 返回状态
 *
 */
public interface ISavePasswordPresenter {
    void onPost(String phone, String code, String password);

    void onGetSuccess();

    void onGetError(String msg);
}
