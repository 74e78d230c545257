/*
 * Groups a list of ComeListProducts entries with one PurchaseMarketStore, both stored and returned
 * as plain references.
 */
package com.galvevia.merchant.entity;

import java.util.List;

/**
 * This class is not Serializable, although its ComeListProducts items are.
 */
public class ComeList {
    private List<ComeListProducts> products;
    private PurchaseMarketStore purchase_market_store;

    public PurchaseMarketStore getPurchase_market_store() {
        return purchase_market_store;
    }

    public void setPurchase_market_store(PurchaseMarketStore purchase_market_store) {
        this.purchase_market_store = purchase_market_store;
    }

    public List<ComeListProducts> getProducts() {
        return products;
    }

    public void setProducts(List<ComeListProducts> products) {
        this.products = products;
    }


}
