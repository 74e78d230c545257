/*
 * View notifications for a StorePlus load: loading began, an error message, or the StorePlus
 * received.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.StorePlus;

public interface IGetStorePlusCallback {
    public void onGetStorePlusIng();

    void onGetStorePlusError(String error);

    void onGetStorePlusSuccess(StorePlus storePlus);
}
