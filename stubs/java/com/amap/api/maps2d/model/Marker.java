/* Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): only the members this app calls. */
package com.amap.api.maps2d.model;

/**
 * A point drawn on the map. It may be changed from any thread; the map redraws on its own thread.
 */
public class Marker {

    /** The map that owns the marker: told when the marker changes or asks for its info window. */
    public interface Host {
        void onMarkerChanged(Marker marker);

        void showInfoWindow(Marker marker);
    }

    private final Host host;
    private volatile LatLng position;
    private volatile String title;
    private volatile String snippet;
    private final BitmapDescriptor icon;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        host.onMarkerChanged(this);
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        host.onMarkerChanged(this);
    }

    /** The image resource, 0 for the map's own pin. */
    public int getIconResource() {
        return icon == null ? 0 : icon.resourceId;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }
}
