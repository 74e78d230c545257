package com.galvevia.merchant.constant;

/**
 * App-wide flags kept for the running process.
 */
public class AppConstant {
    /**
     * Set once the purchase home's pop-up ad has been shown, so it appears once per app start.
     */
    public static boolean ISSHOW_HOMEADS = false;
}
