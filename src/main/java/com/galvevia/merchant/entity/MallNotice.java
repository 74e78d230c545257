/*
 * Serializable holder for one shop notice, with a getter and setter per field and no logic or
 * validation.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * One shop notice (v5:user/notificationMall). is_read 0 means unread; ctime is in seconds.
 */
public class MallNotice implements Serializable {
    private int id;
    private String body;
    private long ctime;
    /**
     * This is a plain int, not a boolean, so a notice whose is_read was never set holds the
     * default 0 and reads as unread.
     */
    private int is_read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
