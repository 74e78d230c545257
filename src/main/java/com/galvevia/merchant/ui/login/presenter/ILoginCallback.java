/*
 * View side of a login: started, succeeded, or failed with a Register object and a message.
 */
package com.galvevia.merchant.ui.login.presenter;

import com.galvevia.merchant.entity.Register;

/**
 * 登陆
 * 请求网络  返回状态
 *
 */
public interface ILoginCallback {
    void onLoginIng();

    void onLoginSuccess();

    void onLoginError(Register bean, String msg);
}
