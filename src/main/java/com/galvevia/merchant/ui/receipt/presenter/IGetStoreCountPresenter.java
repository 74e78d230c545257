/*
 * Starts a store count request with a token and receives StoreCountData or error text.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.StoreCountData;

public interface IGetStoreCountPresenter {
    public void onPost(String token);

    void onGetError(String error);

    void onGetSuccess(StoreCountData storeCountData);
}
