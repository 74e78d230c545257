/*
 * Contract for a model that is started by a no-argument onPost call.
 */
package com.galvevia.merchant.ui.receipt.model;

public interface IGetContractManagementModel {

    void onPost();
}
