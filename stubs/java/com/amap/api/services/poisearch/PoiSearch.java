/* Stand-in for the AMap search SDK (com.amap.api.services): only the members this app calls.
 * Places come from the map web service (see WebService). */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.WebService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Searches places by keyword and type within a city, optionally around a point. The answer is
 * delivered later on the main thread: result code 0 with a page of places, or 1802 when the
 * service could not be asked or refused the query.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int resultCode);

        void onPoiItemSearched(PoiItem item, int resultCode);
    }

    /** What to search: keyword, "|"-separated type names, city; and which page of what size. */
    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle to search in: centre, radius in metres, and whether results are sorted by distance. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean distanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.distanceSort = distanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    private static final int ERROR_SERVICE = 1802;

    /** Asks the service on a worker thread and answers on the main thread with the page it gives. */
    public void searchPOIAsyn() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<PoiItem> pois = new ArrayList<>();
                int code = 0;
                try {
                    JSONArray found = WebService.get(bound == null ? "v3/place/text" : "v3/place/around", params()).optJSONArray("pois");
                    for (int i = 0; found != null && i < found.length(); i++) {
                        pois.add(WebService.poi(found.optJSONObject(i)));
                    }
                } catch (AMapException e) {
                    code = ERROR_SERVICE;
                }
                final int resultCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(resultCode == 0 ? new PoiResult(query, pois) : null, resultCode);
                        }
                    }
                });
            }
        }).start();
    }

    /** The query as the service takes it; its pages count from 1. */
    private Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("keywords", query.query);
        params.put("types", query.category);
        params.put("city", query.city == null ? "" : query.city);
        params.put("offset", String.valueOf(query.pageSize));
        params.put("page", String.valueOf(query.pageNum + 1));
        if (bound != null) {
            params.put("location", bound.center.getLongitude() + "," + bound.center.getLatitude());
            params.put("radius", String.valueOf(bound.radiusInMeters));
            params.put("sortrule", bound.distanceSort ? "distance" : "weight");
        }
        return params;
    }
}
