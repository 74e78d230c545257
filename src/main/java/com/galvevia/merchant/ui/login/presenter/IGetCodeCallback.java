/*
 * View side of a code request: started, succeeded with an int, or failed.
 */
package com.galvevia.merchant.ui.login.presenter;

/**
 *获取验证码
 * 返回状态
 *
 */
public interface IGetCodeCallback {
    void onGetCodeIng();

    void onGetCodeSuccess(int bean);

    void onGetCodeError(String msg);
}
