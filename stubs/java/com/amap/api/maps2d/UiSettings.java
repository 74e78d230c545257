/* Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): only the members this app calls. The
 * stand-in map draws no controls; the settings are kept. */
package com.amap.api.maps2d;

public class UiSettings {
    private boolean myLocationButtonEnabled;
    private boolean compassEnabled;
    private boolean scaleControlsEnabled;
    private int zoomPosition;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setZoomPosition(int position) {
        zoomPosition = position;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }
}
