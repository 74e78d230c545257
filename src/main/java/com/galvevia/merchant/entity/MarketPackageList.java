/*
 * Pairs a market order with its list of packages. getPackages and setPackages read and write the
 * package_list field and return the list reference as stored, which is null until set.
 */
package com.galvevia.merchant.entity;

import java.util.List;

public class MarketPackageList {

    private MarketOrderDetail.MarketOrder order;
    private List<OrderPackage> package_list;

    public MarketOrderDetail.MarketOrder getOrder() {
        return order;
    }

    public void setOrder(MarketOrderDetail.MarketOrder order) {
        this.order = order;
    }

    public List<OrderPackage> getPackages() {
        return package_list;
    }

    public void setPackages(List<OrderPackage> package_list) {
        this.package_list = package_list;
    }


}
