/*
 * Serializable holder for one purchase notice's id, title, time and read flag, set and read
 * through plain getters and setters.
 */
package com.galvevia.merchant.adapter;

import java.io.Serializable;

/**
 * One purchase notice (v5:user/notificationMarket). is_read 0 means unread; dateline is in seconds.
 */
public class PurchaseNotice implements Serializable {

    private int id;
    private String title;
    /**
     * Seconds, so multiply by 1000 before passing it to APIs that take milliseconds.
     */
    private long dateline;
    private int is_read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
