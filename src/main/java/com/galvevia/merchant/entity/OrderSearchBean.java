/*
 * Bundles the criteria for an order search: a search type and title string plus order status,
 * order type and return status codes. It can be built empty and filled through setters, or built
 * in one call with all five values. It implements Serializable, so it can be passed where
 * serialized objects are required.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

public class OrderSearchBean implements Serializable {

    private String search_type;

    private String search_title;

    private int search_order_status;

    private int search_order_type;

    private int search_return_status;

    /**
     * Leaves both strings null and all three codes at 0.
     */
    public OrderSearchBean() {
    }

    /**
     * Arguments are assigned in the order given; because the three codes share the int type,
     * swapping two of them at a call site compiles and stores them silently in the wrong fields.
     */
    public OrderSearchBean(String search_type, String search_title, int search_order_status, int search_order_type, int search_return_status) {
        this.search_type = search_type;
        this.search_title = search_title;
        this.search_order_status = search_order_status;
        this.search_order_type = search_order_type;
        this.search_return_status = search_return_status;
    }

    public String getSearch_type() {
        return search_type;
    }

    public void setSearch_type(String search_type) {
        this.search_type = search_type;
    }

    public String getSearch_title() {
        return search_title;
    }

    public void setSearch_title(String search_title) {
        this.search_title = search_title;
    }

    public int getSearch_order_status() {
        return search_order_status;
    }

    public void setSearch_order_status(int search_order_status) {
        this.search_order_status = search_order_status;
    }

    public int getSearch_order_type() {
        return search_order_type;
    }

    public void setSearch_order_type(int search_order_type) {
        this.search_order_type = search_order_type;
    }

    public int getSearch_return_status() {
        return search_return_status;
    }

    public void setSearch_return_status(int search_return_status) {
        this.search_return_status = search_return_status;
    }
}
