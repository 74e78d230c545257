/*
 * Pairs a market order and one package with the products in that package, through plain accessors
 * that store and return references as given.
 */
package com.galvevia.merchant.entity;

import java.util.List;

public class MarketPackageProducts {

    private MarketOrderDetail.MarketOrder order;
    private OrderPackage package_detail;
    private List<MyProducts> products;

    public MarketOrderDetail.MarketOrder getOrder() {
        return order;
    }

    public void setOrder(MarketOrderDetail.MarketOrder order) {
        this.order = order;
    }

    public OrderPackage getPackages() {
        return package_detail;
    }

    public void setPackages(OrderPackage package_detail) {
        this.package_detail = package_detail;
    }

    /**
     * Products are reached through getMyProducts/setMyProducts although the field is named
     * products, while getPackages returns the single package_detail object.
     */
    public List<MyProducts> getMyProducts() {
        return products;
    }

    public void setMyProducts(List<MyProducts> products) {
        this.products = products;
    }



}
