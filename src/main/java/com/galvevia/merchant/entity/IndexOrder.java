/*
 * Holds today's order count as an int and today's amount as a string, each exposed both as a
 * public field and through a getter and setter.
 */
package com.galvevia.merchant.entity;

public class IndexOrder {

    public int today_count;
    public String today_price;

    public int getToday_count() {
        return today_count;
    }

    public void setToday_count(int today_count) {
        this.today_count = today_count;
    }

    public String getToday_price() {
        return today_price;
    }

    public void setToday_price(String today_price) {
        this.today_price = today_price;
    }
}
