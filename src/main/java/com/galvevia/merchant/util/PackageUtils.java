/*
 * Checks whether an app is installed by matching a package name against the device's
 * installed-package list; the constants give the package names of common chat, map and office apps
 * to pass in.
 */
package com.galvevia.merchant.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils {
    public static final String QQ_PACKAGENAME = "com.tencent.mobileqq";//QQ
    public static final String WECHAT_PACKAGENAME = "com.tencent.mm";//微信
    public static final String GAODE_MAP_PACKAGENAME = "com.autonavi.minimap";//高德地图
    public static final String BAIDU_MAP_PACKAGENAME = "com.baidu.BaiduMap";//百度地图
    public static final String GOOGLE_MAP_PACKAGENAME = "com.google.android.apps.maps";//谷歌地图
    public static final String TENCENT_MAP_PACKAGENAME = "com.tencent.map";//腾讯地图
    public static final String DINGDING_PACKAGENAME = "com.alibaba.android.rimet";//钉钉
    /**
     * Returns true only on an exact, case-sensitive match of the whole package name, because
     * List.contains compares with String.equals.
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<>();
        //从packageInfos中将包名逐一取出，存入packageNames中
        if (packageInfos != null) {
            // Copies every installed package name before searching, so each call scans the full
            // list even when the target comes first.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }
}
