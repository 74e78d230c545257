/*
 * Wraps one Handler so callers can post work, now or after a delay, to the thread that called
 * initInstance; getInstance returns null until initInstance has run.
 */
package com.galvevia.merchant.tencentchatim.utils;

import android.os.Handler;

public class BackgroundTasks {
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * initInstance must run on the main thread for runOnUiThread to reach the UI.
     */
    private Handler mHandler = new Handler();
    private static BackgroundTasks instance;

    public void runOnUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }

    public Handler getHandler() {
        return mHandler;
    }

    public static BackgroundTasks getInstance() {
        return instance;
    }

    public static void initInstance() {
        instance = new BackgroundTasks();
    }
}
