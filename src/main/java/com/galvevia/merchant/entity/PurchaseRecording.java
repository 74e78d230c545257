/*
 * Serializable holder for one fund record, with accessors only; all three fields are Strings.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * One purchase-fund record.
 */
public class PurchaseRecording implements Serializable {
    /**
     * add_time is text, not a number, so callers must display or parse it themselves; nothing here
     * compares it as a time.
     */
    private String add_time;
    private String note;
    /**
     * A String, so records must be parsed before they can be added up.
     */
    private String money_format;

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getMoney_format() {
        return money_format;
    }

    public void setMoney_format(String money_format) {
        this.money_format = money_format;
    }
}
