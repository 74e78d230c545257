/*
 * Serializable holder for one tracking step, with no logic; both fields are plain Strings.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * One tracking step of a purchase package.
 */
public class MarketPackageShip implements Serializable {
    /**
     * Stored as text with no parsing, so callers must handle any ordering or formatting of steps.
     */
    private String time;
    private String station;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }
}
