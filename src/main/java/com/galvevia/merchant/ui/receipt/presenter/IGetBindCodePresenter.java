/*
 * Starts a bind-code request and accepts its success or error outcome.
 */
package com.galvevia.merchant.ui.receipt.presenter;

public interface IGetBindCodePresenter {
    public void onPost(String bindcode);

    void onGetSuccess();

    void onGetError(String error);
}
