/* Stand-in for the AMap search SDK (com.amap.api.services): only the members this app calls.
 * Addresses come from the platform Geocoder. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Describes a point by the platform Geocoder. Blocking: call it off the main thread. */
public class GeocodeSearch {

    /** Coordinates as the map gives them. */
    public static final String AMAP = "autonavi";
    /** Coordinates as a GPS receiver gives them. */
    public static final String GPS = "gps";

    private final Context context;

    public GeocodeSearch(Context context) throws AMapException {
        this.context = context.getApplicationContext();
    }

    /**
     * The address at the query's point, or null when the geocoder knows none. Nearby places come
     * from the host's data source, not from the geocoder, so the list of places is empty here.
     */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        if (!Geocoder.isPresent()) {
            throw new AMapException("no geocoder on this device");
        }
        List<Address> found;
        try {
            found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
        } catch (IOException | IllegalArgumentException e) {
            throw new AMapException(e.getMessage());
        }
        if (found == null || found.isEmpty()) {
            return null;
        }
        Address address = found.get(0);
        List<RegeocodeRoad> roads = new ArrayList<>();
        if (address.getThoroughfare() != null) {
            roads.add(new RegeocodeRoad(address.getThoroughfare()));
        }
        String city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
        return new RegeocodeAddress(address.getAdminArea(), city, address.getSubLocality(), roads,
                new ArrayList<PoiItem>());
    }
}
