/*
 * Holds one store's order statistics for the period given by its day field: order and customer
 * counts, counts and amounts split by two payment channels, new- and old-customer amounts and
 * counts, the lowest and highest per-order price, and display strings for the amounts. Every field
 * is public, and each getter or setter only reads or writes it, so a direct field write and a
 * setter call have the same effect. Most amounts come as a raw value plus a matching _format
 * String, and nothing here derives one from the other.
 */
package com.galvevia.merchant.entity;

public class StoreData {
    /**
     * order_num : 订单总数
     * count_price : 营业额
     * price_min : 最低客单价
     * price_max : 最高客单价
     * customer_num : 客户数
     * pay_wx_num : 微信单数
     * pay_ali_num : 支付宝单数
     * pay_wx_price : 微信订单金额
     * pay_ali_price : 支付宝订单金额
     * new_price : 新客金额
     * old_price : 老客金额
     * new_num : 新客订单
     * old_num : 老客订单
     */

    public int id;
    public int store_id;
    public int day;
    public int order_num;
    /**
     * count_price is an int, while every other amount is a String. Its display form lives
     * separately in count_price_format, and a change to one is not carried to the other.
     */
    public int count_price;
    /**
     * price_min and price_max are Strings, so they must be parsed before they are compared.
     * Compared as text, "9.00" sorts after "10.00".
     */
    public String price_min;
    public String price_max;
    public int customer_num;
    /**
     * order_num is stored on its own, and nothing checks that the two channel counts add up to it.
     * Values of 5 and 3 can sit beside an order_num of 10 without complaint. The same holds for
     * new_num and old_num.
     */
    public int pay_wx_num;
    public int pay_ali_num;
    public String pay_wx_price;
    public String pay_ali_price;
    public String new_price;
    public String old_price;
    public int new_num;
    public int old_num;
    /**
     * day and dateline are plain ints, kept as given with no date conversion in this class.
     */
    public int dateline;
    /**
     * Each _format String below is a separate field from its raw counterpart above. Setting
     * price_min leaves price_min_format unchanged.
     */
    public String price_min_format;
    public String price_max_format;
    public String pay_wx_price_format;
    public String pay_ali_price_format;
    public String new_price_format;
    public String old_price_format;
    public String count_price_format;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public int getCount_price() {
        return count_price;
    }

    public void setCount_price(int count_price) {
        this.count_price = count_price;
    }

    public String getPrice_min() {
        return price_min;
    }

    public void setPrice_min(String price_min) {
        this.price_min = price_min;
    }

    public String getPrice_max() {
        return price_max;
    }

    public void setPrice_max(String price_max) {
        this.price_max = price_max;
    }

    public int getCustomer_num() {
        return customer_num;
    }

    public void setCustomer_num(int customer_num) {
        this.customer_num = customer_num;
    }

    public int getPay_wx_num() {
        return pay_wx_num;
    }

    public void setPay_wx_num(int pay_wx_num) {
        this.pay_wx_num = pay_wx_num;
    }

    public int getPay_ali_num() {
        return pay_ali_num;
    }

    public void setPay_ali_num(int pay_ali_num) {
        this.pay_ali_num = pay_ali_num;
    }

    public String getPay_wx_price() {
        return pay_wx_price;
    }

    public void setPay_wx_price(String pay_wx_price) {
        this.pay_wx_price = pay_wx_price;
    }

    public String getPay_ali_price() {
        return pay_ali_price;
    }

    public void setPay_ali_price(String pay_ali_price) {
        this.pay_ali_price = pay_ali_price;
    }

    public String getNew_price() {
        return new_price;
    }

    public void setNew_price(String new_price) {
        this.new_price = new_price;
    }

    public String getOld_price() {
        return old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public int getNew_num() {
        return new_num;
    }

    public void setNew_num(int new_num) {
        this.new_num = new_num;
    }

    public int getOld_num() {
        return old_num;
    }

    public void setOld_num(int old_num) {
        this.old_num = old_num;
    }

    public int getDateline() {
        return dateline;
    }

    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public String getPrice_min_format() {
        return price_min_format;
    }

    public void setPrice_min_format(String price_min_format) {
        this.price_min_format = price_min_format;
    }

    public String getPrice_max_format() {
        return price_max_format;
    }

    public void setPrice_max_format(String price_max_format) {
        this.price_max_format = price_max_format;
    }

    public String getPay_wx_price_format() {
        return pay_wx_price_format;
    }

    public void setPay_wx_price_format(String pay_wx_price_format) {
        this.pay_wx_price_format = pay_wx_price_format;
    }

    public String getPay_ali_price_format() {
        return pay_ali_price_format;
    }

    public void setPay_ali_price_format(String pay_ali_price_format) {
        this.pay_ali_price_format = pay_ali_price_format;
    }

    public String getNew_price_format() {
        return new_price_format;
    }

    public void setNew_price_format(String new_price_format) {
        this.new_price_format = new_price_format;
    }

    public String getOld_price_format() {
        return old_price_format;
    }

    public void setOld_price_format(String old_price_format) {
        this.old_price_format = old_price_format;
    }

    public String getCount_price_format() {
        return count_price_format;
    }

    public void setCount_price_format(String count_price_format) {
        this.count_price_format = count_price_format;
    }
}
