/* Stand-in for the Aliyun common utils (com.aliyun.common.utils): only the members this app calls. */
package com.aliyun.common.utils;

import android.content.res.Resources;

public final class DensityUtil {
    private DensityUtil() {
    }

    /** dp to pixels with the device's display density, rounded. */
    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
