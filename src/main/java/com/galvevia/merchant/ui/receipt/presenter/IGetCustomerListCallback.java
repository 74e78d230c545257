/*
 * View notifications for a customer-list request: loading, failure text, or the CustomerList
 * received.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.CustomerList;

public interface IGetCustomerListCallback {

    public void onCustomerListIng();

    void onCustomerListError(String error);

    void onCustomerListSuccess(CustomerList customerList);
}
