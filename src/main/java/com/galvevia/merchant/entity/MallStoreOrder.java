/*
 * Holds a store's order summary, with counts as ints and money figures as strings, each reached
 * through a plain getter and setter that computes nothing.
 */
package com.galvevia.merchant.entity;

public class MallStoreOrder {

    /**
     * Counts default to 0 when never set, which looks the same as a real count of zero.
     */
    private int yesterday_count;
    /**
     * Prices are kept as String, so they carry ready-made text and must be parsed before they can
     * be summed or compared as numbers.
     */
    private String yesterday_price;
    private String wait_settlement_price;
    private int wait_send_count;
    private int after_sales_count;
    private int wait_evaluate1_count;

    public int getYesterday_count() {
        return yesterday_count;
    }

    public void setYesterday_count(int yesterday_count) {
        this.yesterday_count = yesterday_count;
    }

    public String getYesterday_price() {
        return yesterday_price;
    }

    public void setYesterday_price(String yesterday_price) {
        this.yesterday_price = yesterday_price;
    }

    public String getWait_settlement_price() {
        return wait_settlement_price;
    }

    public void setWait_settlement_price(String wait_settlement_price) {
        this.wait_settlement_price = wait_settlement_price;
    }

    public int getWait_send_count() {
        return wait_send_count;
    }

    public void setWait_send_count(int wait_send_count) {
        this.wait_send_count = wait_send_count;
    }

    public int getAfter_sales_count() {
        return after_sales_count;
    }

    public void setAfter_sales_count(int after_sales_count) {
        this.after_sales_count = after_sales_count;
    }

    public int getWait_evaluate1_count() {
        return wait_evaluate1_count;
    }

    public void setWait_evaluate1_count(int wait_evaluate1_count) {
        this.wait_evaluate1_count = wait_evaluate1_count;
    }
}
