/* Stand-in for MobSDK's device helper (com.mob.tools.utils.DH): only the members this app's
 * MobTools class calls. */
package com.mob.tools.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mob.MobSDK;

public class DH {

    /** Answers taken at once from the application context. */
    public static class SyncMtd {

        /** Whether the app holds the permission; false before MobSDK knows the app. */
        public static boolean checkPermission(String permission) {
            Context context = MobSDK.getContext();
            return context != null && context.checkPermission(permission, android.os.Process.myPid(),
                    android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        }

        /** The system service of that name, or null when it cannot be had. */
        public static Object getSystemServiceSafe(String name) {
            Context context = MobSDK.getContext();
            try {
                return context == null ? null : context.getSystemService(name);
            } catch (Throwable t) {
                return null;
            }
        }
    }
}
