package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * One entry of the shop's experience-score log: what changed the score, by how much (change_value,
 * signed) and when (ctime, seconds).
 */
public class IndexLogBean implements Serializable {
    private int id;
    private String title;
    /**
     * A String, so the sign stays as sent, e.g. "+5" or "-3". Parse it before comparing values.
     */
    private String change_value;
    /**
     * Seconds: 60 here is 60000 ms for java.util.Date.
     */
    private long ctime;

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

    public String getChange_value() {
        return change_value;
    }

    public void setChange_value(String change_value) {
        this.change_value = change_value;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
