/*
 * Serializable holder for one specification row of the purchase list, with accessors only and no
 * logic.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * A specification entry of the purchase list: the amount wanted, its price and its state (0
 * normal).
 */
public class PurchaseSpec implements Serializable {
    private int spec_id;
    private String spec_name;
    /**
     * A long rather than an int, so amounts above Integer.MAX_VALUE (2147483647) still fit;
     * narrowing the value to int would overflow.
     */
    private long num;
    /**
     * A String, so multiplying the price by num means parsing it first.
     */
    private String price_format;
    /**
     * The default 0 is the normal state, so a spec whose state was never set reads as normal.
     */
    private int state;

    public int getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(int spec_id) {
        this.spec_id = spec_id;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public String getPrice_format() {
        return price_format;
    }

    public void setPrice_format(String price_format) {
        this.price_format = price_format;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
