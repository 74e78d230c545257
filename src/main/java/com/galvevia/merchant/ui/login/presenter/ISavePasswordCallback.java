/*
 * View side of a password reset: started, succeeded, or failed with a message.
 */
package com.galvevia.merchant.ui.login.presenter;

/**
 * 重置密码
 * 返回状态
 *
 */
public interface ISavePasswordCallback {
    void onSavePasswordIng();

    void onSavePasswordSuccess();

    void onSavePasswordError(String msg);
}
