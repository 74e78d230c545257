/*
 * Groups one StoreData in day_data, a Compared record and a List of StoreData in day_30. The
 * fields are public, so the accessors are only one way in.
 */
package com.galvevia.merchant.entity;

import java.util.List;

public class StoreCountData {

    public StoreData day_data;
    public Compared compared;
    public List<StoreData> day_30;


    /**
     * Named for yesterday, but this getter and setter pair reads and writes day_data.
     */
    public StoreData getYesterday_data() {
        return day_data;
    }

    public void setYesterday_data(StoreData day_data) {
        this.day_data = day_data;
    }

    public Compared getCompared() {
        return compared;
    }

    public void setCompared(Compared compared) {
        this.compared = compared;
    }

    public List<StoreData> getDay_30() {
        return day_30;
    }

    public void setDay_30(List<StoreData> day_30) {
        this.day_30 = day_30;
    }
}
