package com.galvevia.merchant.util;

/**
 * Converts between the GCJ-02 coordinates of AMap and the BD-09 coordinates of Baidu Maps.
 */
public class GpsUtils {
    private static final double X_PI = 3.14159265358979324 * 3000.0 / 180.0;

    /**
     * @return {lat, lon} in BD-09
     */
    public static double[] gcj02_To_Bd09(double lat, double lon) {
        // π is scaled by 3000/180 in X_PI. The small sine and cosine terms and the 0.0065/0.006
        // offsets belong to the same conversion formula.
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        // The result is in {lat, lon} order, the same order as the arguments.
        return new double[]{bdLat, bdLon};
    }
}
