/*
 * View side of a registration: started, succeeded, or failed with a message.
 */
package com.galvevia.merchant.ui.login.presenter;

/**
 * 注册
 * 返回状态
 *
 */
public interface IRegisterCallback {
    void onRegisterIng();

    void onRegisterSuccess();

    void onRegisterError(String msg);
}
