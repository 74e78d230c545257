/*
 * Holds one row for a multi-type list. A row pairs a market store with either a purchase order or
 * a product, with an optional product class. Each constructor fills only some of the fields and
 * passes its type argument to the inherited setType. The view type returned by getItemType is a
 * separate private field that no constructor sets.
 */
package com.galvevia.merchant.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galvevia.merchant.adapter.purchase.ComeOrderType;

public class ComePurchaseOrder extends ComeOrderType implements MultiItemEntity {

    private MarketStore market_store; // 市场
    private PurchaseOrder order;
    private MyProducts product;

    /**
     * Set only by the two constructors that take a ProductClass argument; the other constructors
     * leave it at 0.
     */
    private int productClass;
    /**
     * Private to this class, so the inherited setType called by the constructors cannot change it;
     * it stays 0 until setItemType is called.
     */
    private int itemType;

    public int getProductClass() {
        return productClass;
    }

    public void setProductClass(int productClass) {
        this.productClass = productClass;
    }

    public PurchaseOrder getOrder() {
        return order;
    }

    public void setOrder(PurchaseOrder order) {
        this.order = order;
    }

    public MyProducts getProduct() {
        return product;
    }

    public void setProduct(MyProducts product) {
        this.product = product;
    }

    public MarketStore getMarket_store() {
        return market_store;
    }

    public void setMarket_store(MarketStore market_store) {
        this.market_store = market_store;
    }

    public ComePurchaseOrder(MarketStore market_store, PurchaseOrder order, int type) {
        this.market_store = market_store;
        this.order = order;
        setType(type);
    }

    /**
     * Leaves order null, while the other three constructors leave product null, so readers must
     * check which of the two is present.
     */
    public ComePurchaseOrder(MarketStore market_store, MyProducts products, int type) {
        this.market_store = market_store;
        this.product = products;
        setType(type);
    }

    public ComePurchaseOrder(PurchaseOrder PurchaseOrders, int ProductClass, int type) {
        this.order = PurchaseOrders;
        this.productClass = ProductClass;
        setType(type);
    }

    public ComePurchaseOrder(MarketStore market_store, PurchaseOrder Orders, int ProductClass, int type) {
        this.order = Orders;
        this.market_store = market_store;
        this.productClass = ProductClass;
        setType(type);
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns itemType, not the type passed to the constructors.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public String toString() {
        // Leaves out the type held by the superclass, so two rows that differ only in that type
        // print the same.
        return "ComePurchaseOrder{" +
                "market_store=" + market_store +
                ", order=" + order +
                ", product=" + product +
                ", productClass=" + productClass +
                ", itemType=" + itemType +
                '}';
    }
}
