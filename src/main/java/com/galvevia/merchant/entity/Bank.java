package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * A bank a card can be bound to.
 */
public class Bank implements Serializable {
    /**
     * Only the name is kept; this class carries no bank id.
     */
    private String bank_name;

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }
}
