package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * A navigation tab. nav_id is a purchase-home tab's id; in a shop home, type is 1 (web page
 * from data), 2 (activities) or 3 (goods) and store_nav_id the tab's id.
 */
public class NavModel implements Serializable {
    /**
     * A purchase-home tab uses nav_id and a shop-home tab uses store_nav_id. The other one stays
     * 0.
     */
    private int nav_id;
    private int store_nav_id;
    private String title;
    private int type;
    /**
     * Holds the web page address when type is 1.
     */
    private String data;

    public int getNav_id() {
        return nav_id;
    }

    public void setNav_id(int nav_id) {
        this.nav_id = nav_id;
    }

    public int getStore_nav_id() {
        return store_nav_id;
    }

    public void setStore_nav_id(int store_nav_id) {
        this.store_nav_id = store_nav_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
