package com.galvevia.merchant.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Push receiver. Every broadcast it is registered for tells the listening screen to reload its
 * data (ReceiptFragment reloads the store index).
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * Holds at most one listener; a later senJpushListen call replaces the earlier one.
     */
    private SenJpush senJpush;

    public void senJpushListen(SenJpush senJpush) {
        this.senJpush = senJpush;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("MyReceiver", "onReceive: " + intent.getAction());
        // Broadcasts that arrive before a listener is set, or after it is set to null, are only
        // logged.
        if (senJpush != null) {
            senJpush.senJpush();
        }
    }

    public interface SenJpush {
        void senJpush();
    }
}
