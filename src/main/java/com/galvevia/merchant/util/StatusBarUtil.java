package com.galvevia.merchant.util;

import android.app.Activity;

/**
 * Status bar metrics.
 */
public class StatusBarUtil {

    /**
     * The status bar height in pixels, 0 if the system does not define it.
     */
    public static int getStatusBarHeight(Activity activity) {
        // getIdentifier returns 0 when the framework has no such dimen, hence the check.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
