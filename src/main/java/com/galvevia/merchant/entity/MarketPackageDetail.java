/*
 * Groups the data for one order package: cover image strings, the parent market order, one package
 * record and a list of logistics entries. All of them are set and read through plain accessors
 * that store and return references as given.
 */
package com.galvevia.merchant.entity;

import java.util.List;

public class MarketPackageDetail {

    private List<String> covers;
    private MarketOrderDetail.MarketOrder order;
    private OrderPackage package_detail;
    private List<LogisticalInfoBean> shippings;

    public List<String> getCovers() {
        return covers;
    }

    public void setCovers(List<String> covers) {
        this.covers = covers;
    }

    public MarketOrderDetail.MarketOrder getOrder() {
        return order;
    }

    public void setOrder(MarketOrderDetail.MarketOrder order) {
        this.order = order;
    }

    /**
     * The package_detail field is exposed as getPackages/setPackages, so JavaBeans property lookup
     * sees a property named packages holding a single OrderPackage, not a list.
     */
    public OrderPackage getPackages() {
        return package_detail;
    }

    public void setPackages(OrderPackage package_detail) {
        this.package_detail = package_detail;
    }

    public List<LogisticalInfoBean> getShippings() {
        return shippings;
    }

    public void setShippings(List<LogisticalInfoBean> shippings) {
        this.shippings = shippings;
    }

}
