/* Stand-in for the AMap location SDK (com.amap.api.location): only the members this app calls. */
package com.amap.api.location;

import android.location.Location;

/**
 * A fix from the platform LocationManager plus the address parts found for it. Error code 0 means
 * a good fix; otherwise getErrorInfo says what went wrong and the coordinates are 0.
 */
public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "success";
    private String province;
    private String city;
    private String district;
    private String road;

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }
}
