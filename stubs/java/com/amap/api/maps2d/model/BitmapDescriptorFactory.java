/* Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): only the members this app calls. */
package com.amap.api.maps2d.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }

    /** The map's own pin. */
    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(0);
    }
}
