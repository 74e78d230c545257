/* Stand-in for the AMap search SDK (com.amap.api.services): only the members this app calls.
 * Addresses and nearby places come from the map web service (see WebService). */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.WebService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Describes a point (reverse geocoding) with the roads and places around it. Blocking: call it off the main thread. */
public class GeocodeSearch {

    /** Coordinates as the map gives them. */
    public static final String AMAP = "autonavi";
    /** Coordinates as a GPS receiver gives them. */
    public static final String GPS = "gps";

    public GeocodeSearch(Context context) throws AMapException {
    }

    /** The address at the query's point with its nearby places, or null when the service knows none there. */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        Map<String, String> params = new HashMap<>();
        // The query's coordinate type is never sent in this stub, so a GPS point is looked up as
        // if it were a map point; the SDK takes the type into account.
        params.put("location", query.getPoint().getLongitude() + "," + query.getPoint().getLatitude());
        params.put("radius", String.valueOf(Math.round(query.getRadius())));
        params.put("extensions", "all");
        JSONObject regeocode = WebService.get("v3/geocode/regeo", params).optJSONObject("regeocode");
        JSONObject component = regeocode == null ? null : regeocode.optJSONObject("addressComponent");
        if (component == null) {
            return null;
        }
        List<RegeocodeRoad> roads = new ArrayList<>();
        JSONArray roadList = regeocode.optJSONArray("roads");
        for (int i = 0; roadList != null && i < roadList.length(); i++) {
            roads.add(new RegeocodeRoad(roadList.optJSONObject(i).optString("name")));
        }
        ArrayList<PoiItem> pois = new ArrayList<>();
        JSONArray poiList = regeocode.optJSONArray("pois");
        for (int i = 0; poiList != null && i < poiList.length(); i++) {
            pois.add(WebService.poi(poiList.optJSONObject(i)));
        }
        return new RegeocodeAddress(component.optString("province"), component.optString("city"),
                component.optString("district"), roads, pois);
    }
}
