/*
 * Starts a code request with two strings; the model reports back through the result methods.
 */
package com.galvevia.merchant.ui.login.presenter;

/**
 * 获取验证码
 * 返回状态
 *
 */
public interface IGetCodePresenter {
    void onPost(String phone, String code);

    void onGetSuccess(int dataBeanlist);

    void onGetError(String msg);
}
