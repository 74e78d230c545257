/*
 * Implemented by GetStoreIndexModel; onPost takes nothing and reports through the presenter.
 */
package com.galvevia.merchant.ui.receipt.model;

public interface IGetStoreIndexModel {
    void onPost();
}
