/*
 * Implemented by GetStorePlusModel; onPost takes no arguments and returns nothing.
 */
package com.galvevia.merchant.ui.receipt.model;

public interface IGetStorePlusModel {
    void onPost();
}
