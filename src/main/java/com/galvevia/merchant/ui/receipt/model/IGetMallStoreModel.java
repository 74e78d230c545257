/*
 * Implemented by GetMallStoreIndexModel; onPost takes no arguments and returns nothing.
 */
package com.galvevia.merchant.ui.receipt.model;

public interface IGetMallStoreModel {
    void onPost();
}
