/*
 * View side of the cancel request: started, succeeded with an int, or failed.
 */
package com.galvevia.merchant.ui.login.presenter;

/**
 * 注销
 * 返回状态
 */
public interface IGetCancelCallback {
    void onGetCancelIng();

    void onGetCancelSuccess(int bean);

    void onGetCancelError(String msg);
}
