/*
 * Holds four values, customer_num, single_price, order_num and count_price, all as Strings, so any
 * arithmetic on them needs the caller to parse them first.
 */
package com.galvevia.merchant.entity;

/**
 * The fields are public as well as wrapped by accessors, so callers can bypass the setters; each
 * one starts null.
 */
public class Compared {
    public String customer_num;
    public String single_price;
    public String order_num;
    public String count_price;

    public String getCustomer_num() {
        return customer_num;
    }

    public void setCustomer_num(String customer_num) {
        this.customer_num = customer_num;
    }

    public String getSingle_price() {
        return single_price;
    }

    public void setSingle_price(String single_price) {
        this.single_price = single_price;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getCount_price() {
        return count_price;
    }

    public void setCount_price(String count_price) {
        this.count_price = count_price;
    }
}
