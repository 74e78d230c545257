/*
 * Serializable holder for one payment notice, with a nested InfoData that carries the payment
 * amount. IndexNotification reuses that nested type for its own info_data.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * One payment notice (v5:user/notificationStore); dateline is in seconds, info_id is the
 * payment's order id.
 */
public class StoreNotification implements Serializable {
    private int id;
    /**
     * Held here as a String, while IndexNotification keeps dateline as a long. It must be parsed,
     * for example with Long.parseLong, before any date maths, and a null or non-numeric value
     * makes that parse throw.
     */
    private String dateline;
    private int info_id;
    private InfoData info_data;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
    }

    public InfoData getInfo_data() {
        return info_data;
    }

    public void setInfo_data(InfoData info_data) {
        this.info_data = info_data;
    }

    /**
     * The payment a notice is about.
     */
    public static class InfoData implements Serializable {
        /**
         * real_price is a String, so totalling amounts over several notices means parsing each one
         * first.
         */
        private String real_price;

        public String getReal_price() {
            return real_price;
        }

        public void setReal_price(String real_price) {
            this.real_price = real_price;
        }
    }
}
