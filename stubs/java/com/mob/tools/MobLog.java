/* Stand-in for MobSDK's log (com.mob.tools.MobLog): only the members this app's MobTools class calls. */
package com.mob.tools;

import android.util.Log;

/** Writes MobSDK messages to the platform log under the tag "MobLog". */
public class MobLog {

    private static final String TAG = "MobLog";
    private static final MobLog INSTANCE = new MobLog();

    public static MobLog getInstance() {
        return INSTANCE;
    }

    public void d(String message) {
        Log.d(TAG, message);
    }

    public void d(Throwable t) {
        Log.d(TAG, "", t);
    }

    public void d(Throwable t, String format, Object... args) {
        Log.d(TAG, String.format(format, args), t);
    }

    public void w(Throwable t) {
        Log.w(TAG, t);
    }
}
