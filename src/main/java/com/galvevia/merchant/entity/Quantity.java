package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * A price tier of a specification: the price from quantity_from pieces up to quantity_to (0: no
 * upper bound).
 */
public class Quantity implements Serializable {
    private int quantity_from;
    /**
     * Check for 0 before using this as a bound: 0 means no upper bound, not zero pieces.
     */
    private int quantity_to;
    /**
     * Text, not a number.
     */
    private String price_format;

    public int getQuantity_from() {
        return quantity_from;
    }

    public void setQuantity_from(int quantity_from) {
        this.quantity_from = quantity_from;
    }

    public int getQuantity_to() {
        return quantity_to;
    }

    public void setQuantity_to(int quantity_to) {
        this.quantity_to = quantity_to;
    }

    public String getPrice_format() {
        return price_format;
    }

    public void setPrice_format(String price_format) {
        this.price_format = price_format;
    }
}
