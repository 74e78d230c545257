package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The order confirmation (v5:MarketOrder/confirm): the delivery address, the goods grouped by
 * supplier, and the purchase funds the store may spend.
 */
public class ConfirmOrderData implements Serializable {
    private Address address;
    /**
     * One entry per supplier. Each entry carries that supplier's goods.
     */
    private List<ConfirmOrderProductData> data;
    private BrandStoreInfo brand_store_info;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public List<ConfirmOrderProductData> getData() {
        return data;
    }

    public void setData(List<ConfirmOrderProductData> data) {
        this.data = data;
    }

    public BrandStoreInfo getBrand_store_info() {
        return brand_store_info;
    }

    public void setBrand_store_info(BrandStoreInfo brand_store_info) {
        this.brand_store_info = brand_store_info;
    }

    /**
     * The buying store; purchase_money_format is its purchase-fund balance.
     */
    public static class BrandStoreInfo implements Serializable {
        /**
         * Held as the server's formatted text, not a number. Parse it before adding or comparing
         * amounts.
         */
        private String purchase_money_format;

        public String getPurchase_money_format() {
            return purchase_money_format;
        }

        public void setPurchase_money_format(String purchase_money_format) {
            this.purchase_money_format = purchase_money_format;
        }
    }
}
