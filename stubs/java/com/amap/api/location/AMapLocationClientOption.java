/* Stand-in for the AMap location SDK (com.amap.api.location): only the members this app calls. */
package com.amap.api.location;

/** Settings the client reads each time a fix arrives. */
public class AMapLocationClientOption {

    /** Which platform providers are used: GPS and network, network only, or GPS only. */
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean needAddress = true;
    private boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    /** Whether address parts are looked up for each fix (on by default). */
    public boolean isNeedAddress() {
        return needAddress;
    }

    /** True: the client stops after the first fix. */
    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.onceLocation = once;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }
}
