/*
 * Starts a login with account and password; a failure returns a Register object alongside the
 * message.
 */
package com.galvevia.merchant.ui.login.presenter;

import com.galvevia.merchant.entity.Register;

/**
 * 登陆
 * 请求网络  返回状态
 *
 */
public interface ILoginPresenter {
    void onPost(String account, String password);

    void onGetSuccess();

    void onGetError(Register bean, String msg);
}
