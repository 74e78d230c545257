/* Stand-in for the AMap search SDK (com.amap.api.services): only the members this app calls. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/** The address of a point: its province, city, district, nearby roads and places. */
public class RegeocodeAddress {
    private final String province;
    private final String city;
    private final String district;
    private final List<RegeocodeRoad> roads;
    private final ArrayList<PoiItem> pois;

    public RegeocodeAddress(String province, String city, String district, List<RegeocodeRoad> roads, ArrayList<PoiItem> pois) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.roads = roads;
        this.pois = pois;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public List<RegeocodeRoad> getRoads() {
        return roads;
    }

    /** Nearby places (an ArrayList). */
    public List<PoiItem> getPois() {
        return pois;
    }
}
