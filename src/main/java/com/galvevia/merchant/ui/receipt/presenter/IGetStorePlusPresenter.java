/*
 * Starts a no-argument StorePlus load and receives its result or error text.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.StorePlus;

public interface IGetStorePlusPresenter {
    public void onPost();

    void onGetError(String error);

    void onGetSuccess(StorePlus storePlus);
}
