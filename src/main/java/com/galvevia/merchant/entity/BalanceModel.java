/*
 * Serializable holder for one wallet record: a type description, the amount, a status description
 * and the time, read through plain getters.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * One wallet balance record (Purse/purse_log); ctime is in seconds.
 */
public class BalanceModel implements Serializable {
    private String type_desc;
    /**
     * The amount is kept as a string, so any sign or formatting stays as the server sent it;
     * nothing here parses it.
     */
    private String value;
    private String status_desc;
    private long ctime;

    public String getType_desc() {
        return type_desc;
    }

    public void setType_desc(String type_desc) {
        this.type_desc = type_desc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
