/*
 * Starts navigation to a destination in one of four map apps by building that app's own URI scheme
 * string from the coordinates and the app name resource, then starting an activity with it. Each
 * public method first checks installation through PackageUtils.isAvilible; if the app is missing
 * it shows a toast and opens a store listing instead. Coordinates arrive as an array with index 0
 * as latitude and index 1 as longitude, so callers must pass at least two values. Only the bd09
 * method converts coordinates before use.
 */
package com.galvevia.merchant.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.galvevia.merchant.R;

import java.net.URISyntaxException;

public class MapUtils {

    /**
     * 导航到高德
     *
     * @param context context
     * @param gps     目的地坐标
     */
    public static void gaodeGuide(Context context, double[] gps) {
        if (PackageUtils.isAvilible(context, "com.autonavi.minimap")) {
            try {
                // The app name string is sent as the source parameter and the pair is inserted
                // unchanged, e.g. gps {30.5, 114.3} gives lat=30.5&lon=114.3.
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=" + context.getResources().getString(R.string.app_name) + "&poiname=我的目的地&lat=" + gps[0] + "&lon=" + gps[1] + "&dev=0");
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                // A malformed scheme string is only logged, so nothing starts and the user sees no
                // message.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
            //手机没有安装应用，跳转到应用商店安装
            downloadApk(context, "com.autonavi.minimap");
        }
    }

    /**
     * 导航到百度
     *
     * @param context context
     * @param gps     高德地图的gcj02坐标
     */
    public static void baiduGuide(Context context, double[] gps) {
        //百度使用bd09坐标，需要先转换
        double[] bd09 = GpsUtils.gcj02_To_Bd09(gps[0], gps[1]);
        // The coordinate conversion above runs before this check, so it happens even when the
        // store path is taken.
        if (PackageUtils.isAvilible(context, "com.baidu.BaiduMap")) {
            try {
                // The "#Intent;...;end" suffix makes getIntent build an intent with the bdapp
                // scheme bound to that package; latlng takes latitude first, then longitude.
                Intent intent = Intent.getIntent("intent://map/direction?" + "destination=latlng:" +
                        bd09[0] + "," + bd09[1] + "|name:我的目的地&" + "mode=driving&" +
                        "region=&" + "src=" + context.getResources().getString(R.string.app_name) +
                        "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "您尚未安装百度地图", Toast.LENGTH_LONG).show();
            //手机没有安装应用，跳转到应用商店安装
            downloadApk(context, "com.baidu.BaiduMap");
        }
    }

    /**
     * 导航到谷歌
     *
     * @param context context
     * @param latLng  目的地坐标
     */
    public static void googleGuide(Context context, double[] latLng) {
        if (PackageUtils.isAvilible(context, "com.google.android.apps.maps")) {
            Uri mUri = Uri.parse("google.navigation:q=" +
                    latLng[0] +
                    "," +
                    latLng[1]);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            // Pinning the package stops other apps that handle this scheme from receiving the
            // intent.
            mIntent.setPackage("com.google.android.apps.maps");
            context.startActivity(mIntent);

        } else {
            Toast.makeText(context, "您尚未安装谷歌地图", Toast.LENGTH_LONG).show();
            //手机没有安装应用，跳转到应用商店安装
            Uri uri = Uri.parse("market://details?id=com.google.android.apps.maps");
            Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(mIntent);
        }
    }

    /**
     * 导航到腾讯
     *
     * @param context context
     * @param gps     目的地坐标
     */
    public static void tencentGuide(Context context, double[] gps) {
        //URL Scheme方式
        String loc = "routeplan?type=drive&from=&fromcoord=&to=&tocoord=" + gps[0] + "," + gps[1] + "&policy=1";
        // The from fields are left empty, tocoord gets latitude then longitude, and the app name
        // goes in as referer.
        String url = "qqmap://map/" + loc + "&referer=" + context.getResources().getString(R.string.app_name);

        if (PackageUtils.isAvilible(context, "com.tencent.map")) {
            try {
                // With flags 0, parseUri reads the whole string as an intent URI before it is
                // started.
                context.startActivity(Intent.parseUri(url, 0));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "您尚未安装腾讯地图", Toast.LENGTH_LONG).show();
            downloadApk(context, "com.tencent.map");
        }
    }

    /**
     * Opens the store listing for pkName; if starting it throws, such as when no app handles the
     * market scheme, it retries with a web page for the same package, and a failure there is not
     * caught.
     */
    private static void downloadApk(Context mActivity, String pkName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + pkName);
            Intent nowGoToMarket = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(nowGoToMarket);

        } catch (Exception e) {
            Uri uri = Uri.parse("http://android.myapp.com/myapp/detail.htm?apkName=" + pkName + "&ADTAG=mobile");
            Intent nowGoToMarket = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(nowGoToMarket);
        }
    }
}
