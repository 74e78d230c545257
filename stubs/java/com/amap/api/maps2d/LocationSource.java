/* Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): only the members this app calls. */
package com.amap.api.maps2d;

import android.location.Location;

/** Supplies the map's own position: activated when the location layer is turned on. */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
