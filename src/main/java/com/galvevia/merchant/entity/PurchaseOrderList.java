/*
 * Bundles one purchase order with its market store and the MyProducts in it, as three plain
 * references whose getters return the same objects that were set.
 */
package com.galvevia.merchant.entity;

import java.util.List;

public class PurchaseOrderList {
    private PurchaseOrder order;
    private MarketStore market_store;
    private List<MyProducts> products;

    public PurchaseOrder getOrder() {
        return order;
    }

    public void setOrder(PurchaseOrder order) {
        this.order = order;
    }

    public MarketStore getMarket_store() {
        return market_store;
    }

    public void setMarket_store(MarketStore market_store) {
        this.market_store = market_store;
    }

    /**
     * Null until set, so iterating the products needs a null check.
     */
    public List<MyProducts> getProducts() {
        return products;
    }

    public void setProducts(List<MyProducts> products) {
        this.products = products;
    }
}
