/*
 * Keeps booleans, ints and strings in the default SharedPreferences of the application from
 * MyApplication.getInstance, fetched again on each call. Writes use apply, which updates the
 * in-memory values at once and saves to disk in the background, so a read straight after a put
 * sees the new value.
 */
package com.galvevia.merchant.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galvevia.merchant.application.MyApplication;

/**
 * Small values kept in the app's default SharedPreferences.
 */
public class PreferenceUtils {

    private static SharedPreferences sp() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
    }

    public static void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        // Reading a key stored with another type throws ClassCastException.
        return sp().getInt(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }
}
