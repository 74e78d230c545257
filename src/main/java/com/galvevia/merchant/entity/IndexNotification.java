/*
 * Plain serializable holder for one dashboard notice, with a getter and setter per field and no
 * logic. It reuses StoreNotification's nested InfoData type, so both kinds of notice carry the
 * same payment payload.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * The latest payment notice on the store dashboard; dateline is in seconds.
 */
public class IndexNotification implements Serializable {
    private String title;
    private int info_id;
    /**
     * Held as a long in seconds, while StoreNotification keeps dateline as a String, so code that
     * moves values between the two types must convert them.
     */
    private long dateline;
    private StoreNotification.InfoData info_data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public StoreNotification.InfoData getInfo_data() {
        return info_data;
    }

    public void setInfo_data(StoreNotification.InfoData info_data) {
        this.info_data = info_data;
    }
}
