/*
 * Serializable holder for one day of coupon counts, with accessors only. The three counts are
 * independent ints, and none is checked against the others.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * Coupon counts of one day; day is "yyyyMMdd".
 */
public class Summation implements Serializable {
    /**
     * A String, not a date type, so callers must parse it, for example with
     * SimpleDateFormat("yyyyMMdd"). Because the digits are fixed-width, such strings sort in day
     * order when compared as text.
     */
    private String day;
    private int send_amount;
    private int get_amount;
    private int use_amount;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getSend_amount() {
        return send_amount;
    }

    public void setSend_amount(int send_amount) {
        this.send_amount = send_amount;
    }

    public int getGet_amount() {
        return get_amount;
    }

    public void setGet_amount(int get_amount) {
        this.get_amount = get_amount;
    }

    public int getUse_amount() {
        return use_amount;
    }

    public void setUse_amount(int use_amount) {
        this.use_amount = use_amount;
    }
}
