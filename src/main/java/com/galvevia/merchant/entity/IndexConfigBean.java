/*
 * Holds index configuration values: a background string, the ad switch, type and data, the search
 * text and an ActivityBean. Every field is public and also has a getter and setter, so direct
 * field writes and setter calls change the same state.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

public class IndexConfigBean implements Serializable {

    public String index_bg;
    /**
     * index_ad_open and index_ad_type are ints whose values this class does not interpret.
     */
    public int index_ad_open;
    public String index_search_txt;
    public ActivityBean index_activity_info;

    public String getIndex_bg() {
        return index_bg;
    }

    public void setIndex_bg(String index_bg) {
        this.index_bg = index_bg;
    }

    public String getIndex_search_txt() {
        return index_search_txt;
    }

    public void setIndex_search_txt(String index_search_txt) {
        this.index_search_txt = index_search_txt;
    }

    public int getIndex_ad_open() {
        return index_ad_open;
    }

    public void setIndex_ad_open(int index_ad_open) {
        this.index_ad_open = index_ad_open;
    }

    public int getIndex_ad_type() {
        return index_ad_type;
    }

    public void setIndex_ad_type(int index_ad_type) {
        this.index_ad_type = index_ad_type;
    }

    public String getIndex_ad_data() {
        return index_ad_data;
    }

    public void setIndex_ad_data(String index_ad_data) {
        this.index_ad_data = index_ad_data;
    }

    public ActivityBean getIndex_activity_info() {
        return index_activity_info;
    }

    public void setIndex_activity_info(ActivityBean index_activity_info) {
        this.index_activity_info = index_activity_info;
    }

    /**
     * Declared after the accessors that use them; this placement does not change behavior.
     */
    public int index_ad_type;
    public String index_ad_data;

}
