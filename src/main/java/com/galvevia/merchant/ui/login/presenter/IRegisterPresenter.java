/*
 * Starts a registration from phone, code and password, then takes the model's success or error.
 */
package com.galvevia.merchant.ui.login.presenter;

/**
 * 注册
 * 返回状态
 *
 */
public interface IRegisterPresenter {
    void onPost(String phone, String code, String password);

    void onGetSuccess();

    void onGetError(String msg);
}
