/*
 * Keeps one shared object that gets a device location, caches the last fix for three minutes and
 * passes satellite status events to a registered callback. a(Context, ...) returns a copy of a
 * fresh cached fix. Otherwise, under the class lock, it asks each enabled provider with a timeout,
 * waiting on the instance monitor until listener e stores a result and notifies. It can then fall
 * back to a last known location. A fresh result goes through c_3 into b and f, which the cache
 * reads, while a location set from outside is held separately in h.
 */
package com.mob.tools.utils;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import com.mob.MobSDK;
import com.mob.commons.p;
import com.mob.tools.MobLog;
import com.mob.tools.a.m;

public class c {
    
    /**
     * Instance created lazily by a(), which checks it and then checks again under the class lock
     * so that only one is built.
     */
    private static c a;
    
    private c() {
    }
    
    public static c a() {
        if (a == null) {
            synchronized (c.class) {
                if (a == null) {
                    a = new c();
                }
            }
        }
        return a;
    }
    
    /**
     * Runs on a fresh fix. It stops further updates and stores copies as both the pending result
     * c_3 and the cached fix b, with its time. In finally it wakes any thread waiting in
     * b(Context, String, long), even if storing failed.
     */
    private LocationListener e = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            try {
                d.removeUpdates(this);
                c_3 = new Location(location);
                b = new Location(location);
                f = System.currentTimeMillis();
            } catch (Throwable t) {
                MobLog.getInstance().d(t);
            } finally {
                try {
                    synchronized (c.this) {
                        c.this.notifyAll();
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
        
        @Override
        public void onProviderEnabled(String provider) {
        }
        
        @Override
        public void onProviderDisabled(String provider) {
        }
    };
    private LocationManager d;
    /**
     * Cached fix, with f as its time in milliseconds; a(boolean) hands out copies of it for three
     * minutes after f.
     */
    private Location b;
    private long f;
    /**
     * Result slot filled by the listener or by a(Context, String, long) during one request;
     * b(Context, int, int, boolean) copies it out and resets it to null.
     */
    private Location c_3;
    /**
     * Volatile, so a location set by a(Location) on one thread is seen by b() on another.
     */
    private volatile Location h;
    private a g;
    
    /**
     * Single-method callback run on each satellite status event.
     */
    public interface a {
        void a();
    }
    
    public Location a(Context context, int minuteGPS, int minuteNetWork, boolean lastLocation) {
        return a(context, minuteGPS, minuteNetWork, lastLocation, false);
    }
    
    /**
     * 注册GPS状态回调
     */
    public void a(a callback) {
        // Stores the callback that e() reads, then registers a satellite listener; each call
        // registers one more.
        this.g = callback;
        d();
    }
    
    private void d() {
        try {
            // Without the permission named by this string nothing is registered and the callback
            // never runs.
            String permission = p.b("039cdMcbcidcchcbecZieXcicechegegchdc9d5ecdkfgfgfddidicgekdhdgfdcgebfbfgdkdjdhfbdg");
            if (!DH.SyncMtd.checkPermission(permission)) {
                return;
            }
            if (d == null) {
                d = (LocationManager) DH.SyncMtd.getSystemServiceSafe("location");
            }
            if (d == null) {
                return;
            }
            // Below API 31 the older GpsStatus listener is added on the handler's thread through
            // post; from API 31 on, the GnssStatus callback is registered directly with that
            // handler. Both only forward satellite status events to e().
            if (Build.VERSION.SDK_INT < 31) {
                com.mob.commons.a.p.a().b().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            d.addGpsStatusListener(new GpsStatus.Listener() {
                                @Override
                                public void onGpsStatusChanged(int event) {
                                    switch (event) {
                                        case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                                            e();
                                            break;
                                    }
                                }
                            });
                            MobLog.getInstance().d("[cl] rg sus < 31");
                        } catch (Throwable e) {
                            MobLog.getInstance().d(e, "%s", "[cl]");
                        }
                    }
                });
            } else {
                d.registerGnssStatusCallback(new GnssStatus.Callback() {
                    @Override
                    public void onSatelliteStatusChanged(GnssStatus status) {
                        super.onSatelliteStatusChanged(status);
                        e();
                    }
                }, com.mob.commons.a.p.a().b());
                MobLog.getInstance().d("[cl] rg sus >= 31");
            }
        } catch (Throwable e) {
            MobLog.getInstance().d(e, "%s", "[cl]");
        }
    }
    
    public Location a(Context context, int minuteGPS, int minuteNetWork, boolean lastLocation,
            boolean hasSatelliteCallback) {
        // The fast path reads the cache without locking. On a miss, the class lock makes
        // concurrent callers check again, so one performs the request and the others find the fix
        // it cached.
        Location location = a(hasSatelliteCallback);
        if (location == null) {
            synchronized (c.class) {
                location = a(hasSatelliteCallback);
                if (location == null) {
                    location = b(context, minuteGPS, minuteNetWork, lastLocation);
                }
            }
        }
        return location;
    }
    
    private Location b(Context context, int minuteGPS, int minuteNetWork, boolean lastLocation) {
        Location location = null;
        try {
            String permission = p.b("039cd?cbcidcchcbec(ie6cicechegegchdc,d8ecdkfgfgfddidicgekdhdgfdcgebfbfgdkdjdhfbdg");
            boolean granted = DH.SyncMtd.checkPermission(permission);
            // 第一个权限未授予时才检查第二个
            if (granted || DH.SyncMtd.checkPermission(
                    p.b("041cd<cbcidcchcbec^ie%cicechegegchdc]dZecdkfgfgfddidicgfgfbdkfedifdcgebfbfgdkdjdhfbdg"))) {
                if (d == null) {
                    d = (LocationManager) DH.SyncMtd.getSystemServiceSafe("location");
                }
                if (d == null) {
                    return null;
                }
                // Holding this instance's monitor is what allows wait inside b(Context, String,
                // long), and the listener's notifyAll uses the same monitor.
                synchronized (this) {
                    // A zero minute value skips that provider, which also keeps wait from getting
                    // a timeout of 0. The value times 1000 is the wait in milliseconds, so 30
                    // waits up to 30000 ms.
                    if (minuteGPS != 0 && d.isProviderEnabled("gps")) {
                        a(context,
                                p.b("003Ydd6i4eg"),
                                minuteGPS * 1000);
                    }
                    // The second provider is asked only if the first left no result.
                    if (c_3 == null && minuteNetWork != 0 && d.isProviderEnabled("network")) {
                        a(context,
                                p.b("007dehWeedccick"),
                                minuteNetWork * 1000);
                    }
                }
            }
            // When requested, falls back to stored locations from b(String), trying a second
            // provider if the first yields null.
            if (c_3 == null && lastLocation) {
                try {
                    c_3 = b(p.b("003:dd$iReg"));
                    if (c_3 == null) {
                        c_3 = b(p.b("007deh3eedccick"));
                    }
                } catch (Throwable t) {
                    MobLog.getInstance().w(t);
                }
            }
            // A found fix becomes the cache, with the current time, and a copy is returned; c_3 is
            // cleared so that the next request starts empty.
            if (c_3 != null) {
                b = new Location(c_3);
                f = System.currentTimeMillis();
                location = new Location(c_3);
                c_3 = null;
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return location;
    }
    
    private Location b(String provider) {
        // Up to API 25 only one lookup is used; later versions try com.mob.tools.a.i first and
        // fall back to that lookup on any error. The result is null when both fail.
        if (Build.VERSION.SDK_INT <= 25) {
            try {
                return m.a(MobSDK.getContext()).a().b(provider);
            } catch (Throwable t) {
                MobLog.getInstance().d(t);
            }
        } else {
            try {
                return com.mob.tools.a.i.a(MobSDK.getContext(), provider);
            } catch (Throwable t) {
                try {
                    return m.a(MobSDK.getContext()).a().b(provider);
                } catch (Throwable t1) {
                    MobLog.getInstance().d(t1);
                }
            }
        }
        return null;
    }
    
    private void a(Context context, String provider, long timeout) {
        // Up to API 25, and after an error on later versions, uses the listener path that blocks
        // for up to timeout; otherwise a non-null direct result is copied into c_3.
        if (Build.VERSION.SDK_INT <= 25) {
            b(context, provider, timeout);
        } else {
            try {
                Location location = com.mob.tools.a.i.a(context, provider, timeout);
                if (location != null) {
                    c_3 = new Location(location);
                }
            } catch (Throwable t) {
                MobLog.getInstance().d("[Unit] cur binerr " + t);
                b(context, provider, timeout);
            }
        }
    }
    
    private void b(Context context, String provider, long timeout) {
        try {
            m.a(context).a().a(provider, 1000L, 0.0F, e);
            // Waits for the listener's notify or the timeout, releasing the monitor held by the
            // caller; updates are removed afterwards even if the wait threw.
            wait(timeout);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        d.removeUpdates(e);
    }
    
    private Location a(boolean hasSatelliteCallback) {
        // A miss when the caller reports a satellite callback, nothing is cached, or the fix is
        // more than 180000 ms old. A fix cached at time t gives a copy at t plus 179999 ms and
        // null at t plus 180001 ms.
        if (hasSatelliteCallback || b == null
                || System.currentTimeMillis() - f > 3 * 60 * 1000) {
            return null;
        }
        return new Location(b);
    }
    
    public void a(Location loc) {
        // A null is ignored, so the previous value stays.
        if (loc != null) {
            h = loc;
        }
    }
    
    public Location b() {
        return h;
    }
    
    private void e() {
        try {
            // Errors from the callback are logged and swallowed, so they never reach the satellite
            // listener that called this.
            if (g != null) {
                g.a();
            }
        } catch (Throwable e) {
            MobLog.getInstance().d(e, "%s", "[cl]");
        }
    }
    
    public Location c() {
        return b(p.b("003Add+iPeg"));
    }
    
    public boolean a(String provider) {
        // True only when provider matches one of three names, ignoring case, and the check paired
        // with that name passes; any error gives false.
        try {
            if ((p.b("0039dd8i(eg").equalsIgnoreCase(provider)
                    && com.mob.tools.a.c.a(MobSDK.getContext()).b()
                    .h(p.b("039cdTcbcidcchcbec]ie<cicechegegchdc2dIecdkfgfgfddidicgekdhdgfdcgebfbfgdkdjdhfbdg")))
                    || (p.b("007dehAeedccick").equalsIgnoreCase(provider)
                    && com.mob.tools.a.c.a(MobSDK.getContext()).b()
                    .h(p.b("039cdCcbcidcchcbecJieGcicechegegchdcLd[ecdkfgfgfddidicgekdhdgfdcgebfbfgdkdjdhfbdg")))
                    || (p.b("007deh<eedccick").equalsIgnoreCase(provider)
                    && com.mob.tools.a.c.a(MobSDK.getContext()).b()
                    .h(p.b("041cdDcbcidcchcbecDieWcicechegegchdcPdVecdkfgfgfddidicgfgfbdkfedifdcgebfbfgdkdjdhfbdg")))) {
                return true;
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return false;
    }
}
