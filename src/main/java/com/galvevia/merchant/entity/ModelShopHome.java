/*
 * Groups a store's info object, its navigation list and a raw data string. All three start null
 * and are returned exactly as set, with no parsing of data.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

public class ModelShopHome implements Serializable {


    private MarketStore store_info;
    private List<NavModel> store_navigation;
    private String data;


    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public MarketStore getStore_info() {
        return store_info;
    }

    public void setStore_info(MarketStore store_info) {
        this.store_info = store_info;
    }

    public List<NavModel> getStore_navigation() {
        return store_navigation;
    }

    public void setStore_navigation(List<NavModel> store_navigation) {
        this.store_navigation = store_navigation;
    }


}
