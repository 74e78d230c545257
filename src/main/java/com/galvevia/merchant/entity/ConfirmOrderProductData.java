/*
 * Groups one market store with the products listed under it for order confirmation; both fields
 * start null and are set without checks, so an empty store has a null list until setProducts is
 * called.
 */
package com.galvevia.merchant.entity;

import java.util.List;

/**
 * 确认订单的产品列表里面的市场实体类
 */
public class ConfirmOrderProductData {

    private MarketStore market_store; // 收货地址信息
    private List<ConfirmProduct> products; //商品列表

    public MarketStore getMarket_store() {
        return market_store;
    }

    public void setMarket_store(MarketStore market_store) {
        this.market_store = market_store;
    }

    public List<ConfirmProduct> getProducts() {
        return products;
    }

    public void setProducts(List<ConfirmProduct> products) {
        this.products = products;
    }


}
