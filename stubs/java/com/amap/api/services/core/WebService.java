/* Stand-in for the AMap search SDK (com.amap.api.services): the web service its searches ask. */
package com.amap.api.services.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks AMap's web service (restapi.amap.com, paths v3/...) and returns its JSON reply. When the
 * system property "galvevia.server" names a server (the app's setting for its own requests), the
 * request goes there instead, with the same path and query: that server answers from its data.
 * Blocking: call it off the main thread.
 */
public final class WebService {
    private static final String HOST = "https://restapi.amap.com/";
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    private WebService() {
    }

    /** GETs the path with the parameters; throws when there is no answer or its status is not "1". */
    public static JSONObject get(String path, Map<String, String> params) throws AMapException {
        HttpUrl.Builder url = HttpUrl.get(HOST + path).newBuilder();
        String server = System.getProperty("galvevia.server");
        if (server != null && !server.isEmpty()) {
            HttpUrl target = HttpUrl.get(server);
            url.scheme(target.scheme()).host(target.host()).port(target.port());
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url.build()).get().build()).execute()) {
            JSONObject reply = new JSONObject(response.body().string());
            if (!"1".equals(reply.optString("status"))) {
                throw new AMapException(reply.optString("info", "请求失败"));
            }
            return reply;
        } catch (IOException | JSONException e) {
            throw new AMapException(e.getMessage());
        }
    }

    /** A place of a reply ({id, name, address, location: "lng,lat"}). */
    public static PoiItem poi(JSONObject place) {
        String[] lngLat = place.optString("location", "0,0").split(",");
        LatLonPoint point = new LatLonPoint(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0]));
        return new PoiItem(place.optString("id"), point, place.optString("name"), place.optString("address"));
    }
}
