/*
 * Contract for a model whose onPost sends a bind code string.
 */
package com.galvevia.merchant.ui.receipt.model;

public interface IGetBindCodeModel {

    void onPost(String bindCode);
}
