package com.galvevia.merchant.ui.login.presenter;

/**
 * 注册
 * 返回状态
 *
 */
public interface IRegisterPresenter {
    /**
     * The implementation receives the third value as the password.
     */
    void onPost(String phone, String methodint, String compp);

    void onGetSuccess();

    void onGetError(String msg);
}
