/*
 * Describes one priced goods tag or activity entry: raw price and discount values, their
 * preformatted display strings, stock and a purchase limit, a VIP price, and ids linking it to a
 * goods item and a discount entry. It implements Serializable and only stores values. None of the
 * formatted strings is computed from the raw fields here, so whoever sets goods_price must also
 * set goods_price_format to keep the two matching.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

public class TagArrBean implements Serializable {
    /**
     * activity_type is a plain int, so values other than those named in its note are stored
     * without any check.
     */
    private int activity_type; //类型为3的活动是拼购，5是定金预售
    private int is_discount_type;
    /**
     * discount and discount_goods_price are Strings while goods_price is an int; no conversion
     * between these forms happens in this class.
     */
    private String discount;
    private String discount_format;
    private String goods_price_format;
    private String discount_goods_price_format;
    /**
     * is_check is an int flag that reads 0 before it is set.
     */
    private int is_check;
    /**
     * discount_goods_id and goods_id are String ids, whereas goods_commonid is an int.
     */
    private String discount_goods_id;
    private int goods_commonid;

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    private String discount_goods_price;
    private String goods_tag;
    private String goods_id;
    /**
     * Being in fen, a stored value of 1999 stands for 19.99 yuan; any display string for it must
     * be produced outside this class and put into goods_price_format.
     */
    private int goods_price; //单位是分
    /**
     * storage and limitation are ints with no bound checks, so negative values or a limit above
     * the stock are kept as given.
     */
    private int storage;
    private int limitation;
    private String tag_name;

    public String getGoods_vip_price_format() {
        return goods_vip_price_format;
    }

    public void setGoods_vip_price_format(String goods_vip_price_format) {
        this.goods_vip_price_format = goods_vip_price_format;
    }

    /**
     * goods_vip_price_format has no raw numeric counterpart here, and the class does not gate it
     * on is_vip; both are set independently.
     */
    private String goods_vip_price_format;
    private int is_vip; //是否是VIP

    public int getIs_discount_type() {
        return is_discount_type;
    }

    public void setIs_discount_type(int is_discount_type) {
        this.is_discount_type = is_discount_type;
    }

    public int getIs_check() {
        return is_check;
    }

    public void setIs_check(int is_check) {
        this.is_check = is_check;
    }

    public String getDiscount_goods_id() {
        return discount_goods_id;
    }

    public void setDiscount_goods_id(String discount_goods_id) {
        this.discount_goods_id = discount_goods_id;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscount_format() {
        return discount_format;
    }

    public void setDiscount_format(String discount_format) {
        this.discount_format = discount_format;
    }

    public String getDiscount_goods_price_format() {
        return discount_goods_price_format;
    }

    public void setDiscount_goods_price_format(String discount_goods_price_format) {
        this.discount_goods_price_format = discount_goods_price_format;
    }

    public String getDiscount_goods_price() {
        return discount_goods_price;
    }

    public void setDiscount_goods_price(String discount_goods_price) {
        this.discount_goods_price = discount_goods_price;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public int getGoods_commonid() {
        return goods_commonid;
    }

    public void setGoods_commonid(int goods_commonid) {
        this.goods_commonid = goods_commonid;
    }

    public String getGoods_tag() {
        return goods_tag;
    }

    public void setGoods_tag(String goods_tag) {
        this.goods_tag = goods_tag;
    }

    public int getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(int goods_price) {
        this.goods_price = goods_price;
    }

    public int getStorage() {
        return storage;
    }

    public void setStorage(int storage) {
        this.storage = storage;
    }

    public int getLimitation() {
        return limitation;
    }

    public void setLimitation(int limitation) {
        this.limitation = limitation;
    }

    public String getGoods_price_format() {
        return goods_price_format;
    }

    public void setGoods_price_format(String goods_price_format) {
        this.goods_price_format = goods_price_format;
    }

    public int getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }
}
