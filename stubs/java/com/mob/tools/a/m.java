/* Stand-in for MobSDK's obfuscated LocationManager wrapper (com.mob.tools.a.m): only the members
 * this app's MobTools class calls, each passed straight to the platform LocationManager. */
package com.mob.tools.a;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public class m {

    private final Context context;
    private LocationManager manager;

    private m(Context context) {
        this.context = context.getApplicationContext();
    }

    public static m a(Context context) {
        return new m(context);
    }

    /** Fetches the platform LocationManager. */
    public m a() {
        if (manager == null) {
            manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        return this;
    }

    /** Last known fix of the provider. */
    @SuppressWarnings("MissingPermission")
    public Location b(String provider) {
        return manager.getLastKnownLocation(provider);
    }

    /** Registers for updates; they are delivered on MobSDK's background thread. */
    @SuppressWarnings("MissingPermission")
    public void a(String provider, long minTime, float minDistance, LocationListener listener) {
        manager.requestLocationUpdates(provider, minTime, minDistance, listener,
                com.mob.commons.a.p.a().b().getLooper());
    }
}
