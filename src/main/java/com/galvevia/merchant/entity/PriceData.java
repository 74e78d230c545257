/*
 * Pairs a goods price with a vip price, both stored unchanged as strings, so any parsing to
 * numbers is left to callers.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

public class PriceData implements Serializable {

    private String goods_price;

    private String goods_vip_price;

    public String getGoods_vip_price() {
        return goods_vip_price;
    }

    public void setGoods_vip_price(String goods_vip_price) {
        this.goods_vip_price = goods_vip_price;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }
}
