/*
 * Bundles one day's label with that day's order list, an order count and a summed price string.
 * The count and sum are stored apart from the list, so nothing here keeps order_count equal to
 * order_list.size().
 */
package com.galvevia.merchant.entity;

import java.util.List;

public class DailyOrder {
    private String foramt_day;
    private List<Order> order_list;
    private int order_count;
    private String order_sum_price;

    public DailyOrder() {
    }

    /**
     * Sets only the day label. order_list stays null and order_count stays 0 until their setters
     * run.
     */
    public DailyOrder(String foramt_day) {
        this.foramt_day = foramt_day;
    }

    public String getForamt_day() {
        return foramt_day;
    }

    public void setForamt_day(String foramt_day) {
        this.foramt_day = foramt_day;
    }

    public List<Order> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<Order> order_list) {
        this.order_list = order_list;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public String getOrder_sum_price() {
        return order_sum_price;
    }

    public void setOrder_sum_price(String order_sum_price) {
        this.order_sum_price = order_sum_price;
    }
}
