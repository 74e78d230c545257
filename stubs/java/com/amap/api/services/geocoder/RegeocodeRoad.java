/* Stand-in for the AMap search SDK (com.amap.api.services): only the members this app calls. */
package com.amap.api.services.geocoder;

/** A road near the described point. */
public class RegeocodeRoad {
    private final String name;

    public RegeocodeRoad(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
