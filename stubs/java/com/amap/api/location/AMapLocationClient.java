/* Stand-in for the AMap location SDK (com.amap.api.location): only the members this app calls.
 * Fixes come from the platform LocationManager and address parts from the platform Geocoder. */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Locates the device with the platform's providers (GPS and/or network, by the option's mode).
 * The last known fix is reported at once, later ones as they come; every report reaches the
 * listener on the main thread, after the address parts have been looked up off it.
 */
public class AMapLocationClient {

    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_PROVIDER = 13;
    private static final long UPDATE_INTERVAL_MS = 2000;

    /**
     * These privacy flags are only stored and never read. In the AMap SDK the client constructor
     * throws until updatePrivacyShow and updatePrivacyAgree have been called, while this stub
     * builds a client regardless.
     */
    private static boolean privacyShown;
    private static boolean privacyContained;
    private static boolean privacyAgreed;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService addressWorker = Executors.newSingleThreadExecutor();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private LocationManager manager;
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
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

    public AMapLocationClient(Context context) throws Exception {
        this.context = context.getApplicationContext();
    }

    /** Records that the privacy notice was shown to the user and contains the location terms. */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
    }

    /** Records the user's answer to the privacy notice. */
    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    @SuppressWarnings("MissingPermission")
    public void startLocation() {
        if (started) return;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            deliverError(ERROR_NO_PERMISSION, "缺少定位权限");
            return;
        }
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = enabledProviders();
        if (manager == null || providers.isEmpty()) {
            deliverError(ERROR_NO_PROVIDER, "定位服务未开启");
            return;
        }
        started = true;
        Location last = null;
        for (String provider : providers) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null && (last == null || fix.getTime() > last.getTime())) last = fix;
        }
        if (last != null) {
            onFix(last);
        }
        if (started) {
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, 0f, platformListener, Looper.getMainLooper());
            }
        }
    }

    public void stopLocation() {
        started = false;
        if (manager != null) manager.removeUpdates(platformListener);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
        addressWorker.shutdownNow();
    }

    private List<String> enabledProviders() {
        List<String> wanted = new ArrayList<>();
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) wanted.add(LocationManager.GPS_PROVIDER);
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) wanted.add(LocationManager.NETWORK_PROVIDER);
        List<String> enabled = new ArrayList<>();
        if (manager == null) return enabled;
        for (String provider : wanted) {
            if (manager.isProviderEnabled(provider)) enabled.add(provider);
        }
        return enabled;
    }

    /** A fix arrived: in once mode the client stops here; the report follows the address lookup. */
    private void onFix(Location fix) {
        if (!started) return;
        if (option.isOnceLocation()) stopLocation();
        final AMapLocation location = new AMapLocation(fix);
        final boolean needAddress = option.isNeedAddress();
        if (addressWorker.isShutdown()) return;
        addressWorker.execute(new Runnable() {
            @Override
            public void run() {
                if (needAddress) fillAddress(location);
                deliver(location);
            }
        });
    }

    private void fillAddress(AMapLocation location) {
        if (!Geocoder.isPresent()) return;
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found == null || found.isEmpty()) return;
            Address address = found.get(0);
            location.setProvince(address.getAdminArea());
            location.setCity(address.getLocality() != null ? address.getLocality() : address.getSubAdminArea());
            location.setDistrict(address.getSubLocality());
            location.setRoad(address.getThoroughfare());
            Bundle extras = location.getExtras() != null ? location.getExtras() : new Bundle();
            extras.putString("desc", address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "");
            location.setExtras(extras);
        } catch (Exception e) {
            // No address for this fix; the coordinates are still reported.
        }
    }

    private void deliverError(int code, String info) {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        deliver(location);
    }

    private void deliver(final AMapLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLocationChanged(location);
            }
        });
    }
}
