package com.galvevia.merchant.interfaces;

/**
 * Results of the shop-order requests made by OrderPresenter.
 */
public interface OnOrderListener {

    /**
     * The order detail arrived; the object is the parsed order.
     */
    void onLoadOrderDetail(Object object);

    /**
     * A message about the order at position; unlike handleSimpleMsg it does not say whether lists
     * reload.
     */
    void handleMsg(String msg, int position);

    /**
     * Nothing could be loaded; msg says why.
     */
    void handleNoData(String msg);

    /**
     * An order action finished; isUpdate is true when the order lists must reload.
     */
    void handleSimpleMsg(String msg, boolean isUpdate);
}
