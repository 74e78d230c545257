/*
 * Serializable holder for one product entry of the purchase list, with accessors only and no
 * logic.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * A product entry of the purchase list with its state in the list (0 normal).
 */
public class PurchaseProduct implements Serializable {
    private int product_id;
    private String product_name;
    /**
     * A raw int code; nothing here maps product_type to a meaning.
     */
    private int product_type;
    /**
     * Held as a String; this class neither builds nor checks it.
     */
    private String cover_id_format;
    /**
     * An entry built by the default constructor has state 0, the normal value, so an entry whose
     * state was never set reads as normal.
     */
    private int state;

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public String getCover_id_format() {
        return cover_id_format;
    }

    public void setCover_id_format(String cover_id_format) {
        this.cover_id_format = cover_id_format;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
