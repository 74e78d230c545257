/*
 * Stores one address record tied to an order: the order id, a buyer_adress_id, reciver name, info
 * and mobile strings, and three region ids. Each field has a plain getter and setter with no
 * validation and no base class; ints read 0 until set and strings read null.
 */
package com.galvevia.merchant.entity;

public class OrderDetailsAddress {
    /**
     * order_id is an int here, matching OrderPackage but not OrderBean, which keeps order_id as a
     * String.
     */
    private int order_id;
    private int buyer_adress_id;
    private String reciver_name;
    private String reciver_info;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getBuyer_adress_id() {
        return buyer_adress_id;
    }

    public void setBuyer_adress_id(int buyer_adress_id) {
        this.buyer_adress_id = buyer_adress_id;
    }

    public String getReciver_name() {
        return reciver_name;
    }

    public void setReciver_name(String reciver_name) {
        this.reciver_name = reciver_name;
    }

    public String getReciver_info() {
        return reciver_info;
    }

    public void setReciver_info(String reciver_info) {
        this.reciver_info = reciver_info;
    }

    public int getReciver_province_id() {
        return reciver_province_id;
    }

    public void setReciver_province_id(int reciver_province_id) {
        this.reciver_province_id = reciver_province_id;
    }

    public int getReciver_city_id() {
        return reciver_city_id;
    }

    public void setReciver_city_id(int reciver_city_id) {
        this.reciver_city_id = reciver_city_id;
    }

    public int getReciver_county_id() {
        return reciver_county_id;
    }

    public void setReciver_county_id(int reciver_county_id) {
        this.reciver_county_id = reciver_county_id;
    }

    public String getReciver_mobile() {
        return reciver_mobile;
    }

    public void setReciver_mobile(String reciver_mobile) {
        this.reciver_mobile = reciver_mobile;
    }

    /**
     * The province, city and county ids are independent ints; nothing checks that they agree with
     * each other, and an unset id reads as 0.
     */
    private int reciver_province_id;
    private int reciver_city_id;
    private int reciver_county_id;
    private String reciver_mobile;

}
