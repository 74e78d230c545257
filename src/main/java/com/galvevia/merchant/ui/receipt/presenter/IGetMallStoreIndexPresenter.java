/*
 * Starts a mall store index load and receives the MallStoreIndex or a coded error.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.MallStoreIndex;

public interface IGetMallStoreIndexPresenter {
    public void onPost();

    void onGetSuccess(MallStoreIndex mallStoreIndex);

    void onGetError(int code,String error);
}
