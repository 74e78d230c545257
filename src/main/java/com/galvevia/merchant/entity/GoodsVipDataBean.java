/*
 * Groups VIP pricing data: a list of per-goods tag entries, two PriceData values held as price_min
 * and price_max, and a formatted reduction string. The nested VipGoodsTagBean is static and
 * Serializable, so entries can be created without an enclosing instance and serialized along with
 * the outer bean.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * vip信息类
 */
public class GoodsVipDataBean implements Serializable {

    /**
     * Null until set; nothing here checks that the list is non-empty or that its goods_id values
     * are unique.
     */
    private List<VipGoodsTagBean> vip_goods_tag;
    private PriceData price_min;
    private PriceData price_max;
    private String reduce_vip_price_format;
    public List<VipGoodsTagBean> getVip_goods_tag() {
        return vip_goods_tag;
    }

    public void setVip_goods_tag(List<VipGoodsTagBean> vip_goods_tag) {
        this.vip_goods_tag = vip_goods_tag;
    }

    public PriceData getPrice_min() {
        return price_min;
    }

    public void setPrice_min(PriceData price_min) {
        this.price_min = price_min;
    }

    public PriceData getPrice_max() {
        return price_max;
    }

    public void setPrice_max(PriceData price_max) {
        this.price_max = price_max;
    }

    public String getReduce_vip_price_format() {
        return reduce_vip_price_format;
    }

    public void setReduce_vip_price_format(String reduce_vip_price_format) {
        this.reduce_vip_price_format = reduce_vip_price_format;
    }

    public static class VipGoodsTagBean implements Serializable {
        private int goods_id;
        /**
         * Both prices are strings, so comparing the VIP price with the regular one requires
         * parsing.
         */
        private String goods_vip_price;
        private String goods_price;
        private String tag_name;

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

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
}
