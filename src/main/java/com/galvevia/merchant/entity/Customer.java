/*
 * Serializable customer holder whose identity is its id alone. equals and hashCode ignore every
 * other field, so a selected and an unselected copy of one customer are equal and collapse to one
 * entry in a set.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * A customer of the store (v5:store/customer). is_coupon_get tells whether the customer already
 * has the coupon being sent; select is the row's check mark on the send screen. Two customers
 * are the same when their ids are.
 */
public class Customer implements Serializable {
    /**
     * Drives equals and hashCode; customer_id and store_id take no part, so two rows with the same
     * id but a different customer_id are equal.
     */
    private int id;
    private int customer_id;
    private int store_id;
    private String nick_name;
    private String avatar_url;
    private String remarks;
    private boolean is_coupon_get;
    /**
     * Client-side state; because equals ignores it, toggling it on an item held in a HashSet does
     * not change where the set finds that item.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public boolean isIs_coupon_get() {
        return is_coupon_get;
    }

    public void setIs_coupon_get(boolean is_coupon_get) {
        this.is_coupon_get = is_coupon_get;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof makes null and other types unequal, and a subclass instance with the same id
        // also compares equal.
        return o instanceof Customer && ((Customer) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashCode consistent with equals: equal ids give equal hashes, so
        // id 42 hashes to 42.
        return id;
    }
}
