/*
 * Drives a contract-management fetch that takes no arguments: onPost tells the view callback that
 * loading has begun and starts GetContractManageModel, which is built with this presenter, and
 * onGetSuccess or onGetError pass the ContractManagement result or the error text on to the
 * callback.
 */
package com.galvevia.merchant.ui.receipt.presenter;

import com.galvevia.merchant.entity.ContractManagement;
import com.galvevia.merchant.ui.receipt.model.GetContractManageModel;
import com.galvevia.merchant.ui.receipt.model.IGetContractManagementModel;

import java.lang.ref.WeakReference;

public class GetContractManagePresenter implements IGetContractManagementPresenter {
    private static final String TAG = GetContractManagePresenter.class.getSimpleName();
    private WeakReference<IGetContractManagementCallback> reference;
    private IGetContractManagementModel model;
    public GetContractManagePresenter(IGetContractManagementCallback iGetContractManagementCallback) {
        reference = new WeakReference<>(iGetContractManagementCallback);
        model = new GetContractManageModel(this);
    }

    @Override
    public void onPost() {
        // Notified before model.onPost so the loading state reaches the view ahead of any result
        // the model may deliver during that call.
        if (reference.get() != null) {
            reference.get().onGetContractManagementIng();
        }
        model.onPost();
    }

    @Override
    public void onGetSuccess(ContractManagement contractManagement) {
        if (reference.get() != null) {
            reference.get().onGetContractManagementSuccess(contractManagement);
        }
    }

    @Override
    public void onGetError(String error) {
        if (reference.get() != null) {
            reference.get().onGetContractManagementError(error);
        }
    }


}
