/*
 * View notifications for a bind-code request: started, succeeded, or failed with an error.
 */
package com.galvevia.merchant.ui.receipt.presenter;

public interface IGetBindCodeCallback {
    public void onGetBindCodeIng();

    public void onGetBindCodeSuccess();

    public void onGetBindCodeError(String error);
}
