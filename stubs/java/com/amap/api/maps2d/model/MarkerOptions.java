/* Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): only the members this app calls. */
package com.amap.api.maps2d.model;

/** What a new marker shows and where. */
public class MarkerOptions {
    LatLng position;
    String title;
    String snippet;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
