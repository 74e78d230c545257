/*
 * Reports whether the device currently has an available active network.
 */
package com.galvevia.merchant.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkStatusUtil {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manger = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both lead to false.
        NetworkInfo info = manger != null ? manger.getActiveNetworkInfo() : null;
        return (info != null && info.isAvailable());
    }


}
