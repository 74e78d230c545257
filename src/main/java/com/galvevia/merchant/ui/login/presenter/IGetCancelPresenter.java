/*
 * Starts the cancel request, which takes no arguments, and receives its int or error result.
 */
package com.galvevia.merchant.ui.login.presenter;

/**
 * 注销
 * 返回状态
 *
 */
public interface IGetCancelPresenter {
    void onPost();

    void onGetSuccess(int dataBeanlist);

    void onGetError(String msg);
}
