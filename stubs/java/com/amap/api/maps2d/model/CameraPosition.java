/* Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): only the members this app calls. */
package com.amap.api.maps2d.model;

/** Where the map looks: the point at its centre and the zoom level. */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
