/*
 * Holds the total count apart from the page's list, so count need not equal customer.size().
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of customers and the total count.
 */
public class CustomerList implements Serializable {
    private int count;
    private List<Customer> customer;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Customer> getCustomer() {
        return customer;
    }

    public void setCustomer(List<Customer> customer) {
        this.customer = customer;
    }
}
