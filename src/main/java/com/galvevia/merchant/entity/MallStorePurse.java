package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * The shop's wallet on the mall dashboard.
 */
public class MallStorePurse implements Serializable {
    /**
     * A display string; parse it before doing arithmetic.
     */
    private String balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
