/* Stand-in for MobSDK's obfuscated background-handler holder (com.mob.commons.a.p): only the
 * members this app's MobTools class calls. */
package com.mob.commons.a;

import android.os.Handler;
import android.os.HandlerThread;

/** One background thread with a looper; b() is a Handler on it. */
public class p {

    private static p instance;

    private final Handler handler;

    private p() {
        HandlerThread thread = new HandlerThread("MobSDK-worker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized p a() {
        if (instance == null) {
            instance = new p();
        }
        return instance;
    }

    public Handler b() {
        return handler;
    }
}
