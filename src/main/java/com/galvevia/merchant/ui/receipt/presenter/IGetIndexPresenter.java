/*
 * Starts a store-index load and receives its coded error or coded IndexData result.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.IndexData;

public interface IGetIndexPresenter {
    public void onPost();

    void onGetError(int code, String error);

    void onGetSuccess(int code, IndexData storeIndex);
}
