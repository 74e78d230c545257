/*
 * Serializable holder for one payment row, with accessors only and no formatting or conversion.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * One payment in the store's transaction history; pay_time is in seconds, pay_way "wx" or
 * "ali".
 */
public class Order implements Serializable {
    private int order_id;
    /**
     * The value is in seconds, not milliseconds, so it must be multiplied by 1000 before use with
     * java.util.Date or with System.currentTimeMillis values.
     */
    private long pay_time;
    private String pay_way;
    /**
     * A String, not a number, so summing payments means parsing it first.
     */
    private String real_price_format;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public long getPay_time() {
        return pay_time;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }

    public String getPay_way() {
        return pay_way;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }

    public String getReal_price_format() {
        return real_price_format;
    }

    public void setReal_price_format(String real_price_format) {
        this.real_price_format = real_price_format;
    }
}
