/*
 * View notifications for a contract-management fetch: loading began, ContractManagement arrived,
 * or an error message.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.ContractManagement;

public interface IGetContractManagementCallback {
    public void onGetContractManagementIng();

    public void onGetContractManagementSuccess(ContractManagement contractManagement);

    public void onGetContractManagementError(String error);
}
