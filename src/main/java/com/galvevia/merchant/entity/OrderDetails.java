/*
 * Serializable holder for the detail of one payment, with accessors only. status, pay_way and
 * used_channel are raw codes that callers must map to text.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * A store payment's detail (v5:Order/getOrderInfo). status 1 is paid; pay_way is "wx" or
 * "ali"; used_channel 1, 2 or 3 names the channel; pay_time is in seconds.
 */
public class OrderDetails implements Serializable {
    /**
     * Here a payment is identified by the String order_sn, while Order uses the int order_id.
     */
    private String order_sn;
    /**
     * In seconds, as in Order, so multiply by 1000 for millisecond-based Java date APIs; for
     * example 1700000000 becomes 1700000000000L.
     */
    private long pay_time;
    private String pay_way;
    private String real_price_format;
    /**
     * A detail built with the default constructor has status 0, which is not the paid value 1.
     */
    private int status;
    /**
     * The default 0 lies outside the channel codes 1 to 3, so an unset value names no channel.
     */
    private int used_channel;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUsed_channel() {
        return used_channel;
    }

    public void setUsed_channel(int used_channel) {
        this.used_channel = used_channel;
    }
}
