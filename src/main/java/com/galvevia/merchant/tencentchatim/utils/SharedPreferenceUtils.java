/*
 * Stores single values and lists in SharedPreferences and reads them back. The simple name of the
 * value's runtime class (or of the default, or of the first element) picks how each one is stored.
 * String, Integer, Boolean, Float and Long go into the matching typed preference, and any other
 * class is turned into a JSON string with Gson. putData pairs with getData and putListData with
 * getListData, so a key must be read with the same kind of default or element class it was written
 * with.
 */
package com.galvevia.merchant.tencentchatim.utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.LinkedList;

public class SharedPreferenceUtils {
    /**
     * The value must not be null, because its class is read outside the try and a null would throw
     * to the caller. Returns true once the put succeeded, but apply() writes asynchronously, so
     * true does not mean the data is already on disk.
     */
    public static boolean putData(SharedPreferences sharedPreferences, String key, Object value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String type = value.getClass().getSimpleName();
        boolean isSuccess = false;
        try {
            switch (type) {
                case "String":
                    editor.putString(key, (String) value);
                    break;
                case "Integer":
                    editor.putInt(key, (Integer) value);
                    break;
                case "Boolean":
                    editor.putBoolean(key, (Boolean) value);
                    break;
                case "Float":
                    editor.putFloat(key, (Float) value);
                    break;
                case "Long":
                    editor.putLong(key, (Long) value);
                    break;
                // Any other class goes through Gson; for example a Double 3.5 is stored as the
                // JSON string "3.5" rather than as a typed preference.
                default:
                    Gson gson = new Gson();
                    editor.putString(key, gson.toJson(value));
                    break;
            }
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
        return isSuccess;
    }

    /**
     * The default picks the branch and comes back when the key is absent, so it must not be null.
     * If the key holds another type than the default (say a String read with an Integer default),
     * the typed getter throws and null is returned instead of the default.
     */
    public static Object getData(SharedPreferences sharedPreferences, String key, Object defaultData) {
        String type = defaultData.getClass().getSimpleName();
        Object data = defaultData;
        try {
            switch (type) {
                case "String":
                    data = sharedPreferences.getString(key, (String) defaultData);
                    break;
                case "Integer":
                    data = sharedPreferences.getInt(key, (Integer) defaultData);
                    break;
                case "Boolean":
                    data = sharedPreferences.getBoolean(key, (Boolean) defaultData);
                    break;
                case "Float":
                    data = sharedPreferences.getFloat(key, (Float) defaultData);
                    break;
                case "Long":
                    data = sharedPreferences.getLong(key, (Long) defaultData);
                    break;
                default:
                    Gson gson = new Gson();
                    // An empty string stands for a missing key, so with no entry the default is
                    // returned unchanged, while a Double key stored as "3.5" is parsed back to
                    // 3.5.
                    String json = sharedPreferences.getString(key, "");
                    if (!json.equals("") && json.length() > 0) {
                        data = gson.fromJson(json, defaultData.getClass());
                    }
                    break;
            }
        } catch (Exception e) {
            data = null;
            e.printStackTrace();
        }
        return data;
    }

    public static <T> boolean putListData(SharedPreferences sharedPreferences, String key, LinkedList<T> dataList) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        JsonArray array = new JsonArray();
        //判断接收的list是否有元素
        if (0 >= dataList.size()) {
            editor.putString(key, array.toString());
            editor.apply();
            return false;
        }
        // Only the first element's class chooses the branch; if a later element has another type
        // its cast throws, nothing is put for the key and false is returned.
        String type = dataList.get(0).getClass().getSimpleName();
        boolean isSuccess = false;
        try {
            switch (type) {
                case "String":
                    for (int i = 0; i < dataList.size(); i++) {
                        array.add((String) dataList.get(i));
                    }
                    break;
                case "Integer":
                    for (int i = 0; i < dataList.size(); i++) {
                        array.add((Integer) dataList.get(i));
                    }
                    break;
                case "Boolean":
                    for (int i = 0; i < dataList.size(); i++) {
                        array.add((Boolean) dataList.get(i));
                    }
                    break;
                case "Float":
                    for (int i = 0; i < dataList.size(); i++) {
                        array.add((Float) dataList.get(i));
                    }
                    break;
                case "Long":
                    for (int i = 0; i < dataList.size(); i++) {
                        array.add((Long) dataList.get(i));
                    }
                    break;
                default:
                    Gson gson = new Gson();
                    for (int i = 0; i < dataList.size(); i++) {
                        array.add(gson.toJsonTree(dataList.get(i)));
                    }
                    break;
            }
            editor.putString(key, array.toString());
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
        return isSuccess;
    }

    /**
     * Parses the stored JSON array and converts each element to cls, returning an empty list when
     * the key is missing or empty; for example ["a","b"] with String.class gives a two-element
     * list. A stored value that is not a JSON array makes the parser throw, and this method does
     * not catch it.
     */
    public static <T> LinkedList<T> getListData(SharedPreferences sharedPreferences, String key, Class<T> cls) {
        LinkedList<T> dataList = new LinkedList<>();
        String json = sharedPreferences.getString(key, "");
        if (!json.equals("") && json.length() > 0) {
            Gson gson = new Gson();
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement elem : array) {
                dataList.add(gson.fromJson(elem, cls));
            }
        }
        return dataList;
    }
}
