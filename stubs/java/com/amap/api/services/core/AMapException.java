/* Stand-in for the AMap search SDK (com.amap.api.services): only the members this app calls. */
package com.amap.api.services.core;

/** A search could not be made or answered. */
public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
