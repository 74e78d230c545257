/* Stand-in for the JPush SDK (cn.jpush.android.api): only the members this app calls. A plain
 * stand-in for the push service: values are kept on the device, nothing is sent or received. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps the registration id, alias and tags in the app's own preferences. The push service itself
 * cannot be had, so no message ever arrives.
 */
public class JPushInterface {

    private static final String TAG = "JPush";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Registers this device once: a registration id is made and kept for later runs. */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains(KEY_REGISTRATION_ID)) {
            // Made on the device here; JPush gets the id from its push service.
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        log("init, registration id " + getRegistrationID(context));
    }

    /** Empty until init has registered the device. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /** Stores the alias and tags, then reports success (code 0) on the main thread. */
    public static void setAliasAndTags(Context context, final String alias, Set<String> tags,
            final TagAliasCallback callback) {
        final Set<String> kept = tags == null ? new HashSet<String>() : new HashSet<>(tags);
        prefs(context).edit().putString(KEY_ALIAS, alias).putStringSet(KEY_TAGS, kept).apply();
        log("alias " + alias + ", tags " + kept);
        // Always code 0 here; JPush can also report error codes.
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, kept);
                }
            });
        }
    }

    /** Clears the stored alias; sequence only tags the request. */
    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove(KEY_ALIAS).apply();
        log("alias deleted (" + sequence + ")");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String message) {
        if (debugMode) Log.d(TAG, message);
    }
}
