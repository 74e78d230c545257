/* Stand-in for MobSDK's obfuscated location helper (com.mob.tools.a.i): only the members this
 * app's MobTools class calls, each a plain use of the platform LocationManager. */
package com.mob.tools.a;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.CancellationSignal;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class i {

    /** Last known fix of the provider. */
    @SuppressWarnings("MissingPermission")
    public static Location a(Context context, String provider) {
        return manager(context).getLastKnownLocation(provider);
    }

    /**
     * A fresh fix of the provider, waiting at most timeout ms; null when none came in time. Needs
     * API 30 (LocationManager.getCurrentLocation); below that it throws, so callers take another way.
     */
    @SuppressWarnings("MissingPermission")
    public static Location a(Context context, String provider, long timeout) throws InterruptedException {
        if (Build.VERSION.SDK_INT < 30) {
            throw new UnsupportedOperationException("getCurrentLocation needs API 30");
        }
        final Location[] fix = new Location[1];
        final CountDownLatch done = new CountDownLatch(1);
        CancellationSignal cancel = new CancellationSignal();
        final android.os.Handler worker = com.mob.commons.a.p.a().b();
        manager(context).getCurrentLocation(provider, cancel, new Executor() {
            @Override
            public void execute(Runnable command) {
                worker.post(command);
            }
        }, new Consumer<Location>() {
            @Override
            public void accept(Location location) {
                fix[0] = location;
                done.countDown();
            }
        });
        if (!done.await(timeout, TimeUnit.MILLISECONDS)) {
            cancel.cancel();
        }
        return fix[0];
    }

    private static LocationManager manager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
