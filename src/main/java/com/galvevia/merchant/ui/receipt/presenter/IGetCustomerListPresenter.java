/*
 * Starts a customer-list request with two strings and two ints, and receives its outcome.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.CustomerList;

public interface IGetCustomerListPresenter {

    public void onPost(String token,String begin,int count,int page);

    void onGetError(String error);

    void onGetSuccess(CustomerList customerList);
}
