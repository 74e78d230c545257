/*
 * View notifications for a mall store index load: loading, MallStoreIndex success, or failure with
 * code and text.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.MallStoreIndex;

public interface IGetMallStoreIndexCallback {
    public void onGetMallStoreIndexIng();

    void onGetMallStoreIndexSuccess(MallStoreIndex mallStoreIndex);

    void onGetMallStoreIndexError(int code,String error);
}
