/*
 * Starts a no-argument contract-management fetch and receives its ContractManagement result or
 * error text.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.ContractManagement;

public interface IGetContractManagementPresenter {

    public void onPost();

    void onGetSuccess(ContractManagement contractManagement);

    void onGetError(String error);
}
