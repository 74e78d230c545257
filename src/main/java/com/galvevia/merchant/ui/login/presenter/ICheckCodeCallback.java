/*
 * View side of a code check: started, passed, or failed with a message.
 */
package com.galvevia.merchant.ui.login.presenter;

/**
 * 判断验证码
 * 返回状态
 *
 */
public interface ICheckCodeCallback {
    void onCheckCodeIng();

    void onCheckCodeSuccess();

    void onCheckCodeError(String msg);
}
