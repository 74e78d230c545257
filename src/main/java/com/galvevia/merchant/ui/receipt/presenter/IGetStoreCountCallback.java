/*
 * View notifications for store count data, using StorePlus-named methods that match
 * IGetStorePlusCallback's in-progress and error signatures.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.StoreCountData;

public interface IGetStoreCountCallback {
    public void onGetStorePlusIng();

    void onGetStorePlusError(String error);

    void onGetStorePlusSuccess(StoreCountData storeCountData);
}
