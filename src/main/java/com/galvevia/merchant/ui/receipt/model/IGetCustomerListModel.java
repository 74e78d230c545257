/*
 * Contract for a model whose onPost takes a search type, a key, and two int values, start and run.
 */
package com.galvevia.merchant.ui.receipt.model;

public interface IGetCustomerListModel {

    void onPost(String searchType, String key, int start, int run);
}
