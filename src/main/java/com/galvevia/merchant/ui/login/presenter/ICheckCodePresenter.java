/*
 * Starts a code check; the model reports its outcome through the two result methods.
 */
package com.galvevia.merchant.ui.login.presenter;

/**
 * 判断验证码
 * 返回状态
 *
 */
public interface ICheckCodePresenter {
    void onPost(String phone, String code);

    void onGetSuccess();

    void onGetError(String msg);
}
