/*
 * Parses server responses through one shared Gson instance. Every lookup goes through find, which
 * tries the top-level object first and then its "data" object, so a field may sit at either level.
 * getDataObject and getDataArray build a BaseResponse from status and msg with envelope, then fill
 * its data with the parsed "data" value. A null json or missing key gives defaults: status 0, an
 * empty string, null, 0 or an empty list.
 */
package com.galvevia.merchant.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvevia.merchant.entity.BaseResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：解析服务器返回的 {status, msg, data}
 */
public class JsonUtil {
    /**
     * Created eagerly when the class loads, so getInstance needs no lock.
     */
    private static final JsonUtil instance = new JsonUtil();
    private final Gson gson = new Gson();

    public static JsonUtil getInstance() {
        return instance;
    }

    public boolean isSuccess(JSONObject json) {
        // Only status 1 counts as success; a missing status reads as 0 and so as failure.
        return getStatus(json) == 1;
    }

    public int getStatus(JSONObject json) {
        return json == null ? 0 : json.optInt("status", 0);
    }

    public String getMsgFromResponse(JSONObject json, String defaultMsg) {
        // The null fallback lets an absent msg and an empty msg both end in defaultMsg.
        String msg = json == null ? null : json.optString("msg", null);
        return TextUtils.isEmpty(msg) ? defaultMsg : msg;
    }

    public <T> BaseResponse<T> getDataObject(JSONObject json, Class<T> cls) {
        BaseResponse<T> response = envelope(json);
        response.setData(getDataObjectByName(json, "data", cls));
        return response;
    }

    public <T> BaseResponse<List<T>> getDataArray(JSONObject json, Class<T> cls) {
        BaseResponse<List<T>> response = envelope(json);
        response.setData(getDataArrayByName(json, "data", cls));
        return response;
    }

    /**
     * Reads the field from the object itself, or else from its "data" object.
     */
    public <T> T getDataObjectByName(JSONObject json, String name, Class<T> cls) {
        // The value is a JSONObject, JSONArray or plain value; its toString is JSON text that Gson
        // maps onto cls, e.g. {"id":3} fills an id field with 3.
        Object value = find(json, name);
        if (value == null) {
            return null;
        }
        return gson.fromJson(value.toString(), cls);
    }

    public <T> List<T> getDataArrayByName(JSONObject json, String name, Class<T> cls) {
        Object value = find(json, name);
        // Built before the checks, so callers get an empty list, never null.
        List<T> list = new ArrayList<>();
        // An object, number or string at name has text not starting with "[", so it is treated as
        // no array.
        if (value == null || !value.toString().startsWith("[")) {
            return list;
        }
        // getParameterized builds List<cls> at run time, so Gson creates cls elements instead of
        // generic maps.
        List<T> parsed = gson.fromJson(value.toString(), TypeToken.getParameterized(List.class, cls).getType());
        list.addAll(parsed);
        return list;
    }

    public <T> T parseJsonFromResponse(JSONObject json, Class<T> cls) {
        return getDataObjectByName(json, "data", cls);
    }

    public <T> T parseJsonFromResponse(JSONObject json, String name, Class<T> cls) {
        return getDataObjectByName(json, name, cls);
    }

    public String getStrFromResponse(JSONObject json, String name) {
        Object value = find(json, name);
        // Any found value is returned as its text, e.g. the number 5 gives "5".
        return value == null ? "" : value.toString();
    }

    public int getIntFromResponse(JSONObject json, String name) {
        Object value = find(json, name);
        try {
            // Parses the text, so both "12" and 12 give 12; "12.5" or "abc" fall into the catch
            // and give 0.
            return value == null ? 0 : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    private <T> BaseResponse<T> envelope(JSONObject json) {
        BaseResponse<T> response = new BaseResponse<>();
        response.setStatus(getStatus(json));
        // optString without a fallback gives "" for an absent msg, unlike getMsgFromResponse.
        response.setMsg(json == null ? "" : json.optString("msg"));
        return response;
    }

    private Object find(JSONObject json, String name) {
        if (json == null) {
            return null;
        }
        // has plus isNull makes an explicit JSON null count as absent, so the search falls through
        // to "data".
        if (json.has(name) && !json.isNull(name)) {
            return json.opt(name);
        }
        // Only one level is searched, and only when "data" is an object; a "data" array is not
        // looked into.
        JSONObject data = json.optJSONObject("data");
        if (data != null && data.has(name) && !data.isNull(name)) {
            return data.opt(name);
        }
        return null;
    }
}
