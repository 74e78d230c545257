/*
 * Implemented by GetStoreCountModel; onPost takes a day, where empty means no filter.
 */
package com.galvevia.merchant.ui.receipt.model;

public interface IGetStoreCountModel {
    void onPost(String day);
}
