/*
 * View notifications for a store-index load; both error and success carry an int code.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.IndexData;

public interface IGetIndexCallback {
    public void onGetStoreIndexIng();

    void onGetStoreIndexError(int code, String error);

    void onGetStoreIndexSuccess(int code, IndexData IndexData);
}
