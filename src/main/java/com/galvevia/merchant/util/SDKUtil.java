/*
 * Forwards analytics events to Umeng's MobclickAgent as a plain event, an event with one label, or
 * an event with an attribute map. The first two also log the event id before sending.
 */
package com.galvevia.merchant.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class SDKUtil {

    /**
     * 友盟 埋点处理
     */
    public static void UMengClick(Context context, String event) {
        LogUtil.e("SDKUtil", event);
        MobclickAgent.onEvent(context, event);
    }

    public static void UMengSingleProperty(Context context, String event, String property) {
        LogUtil.e("SDKUtil", "eventID=" + event + "，label=" + property);
        //友盟的自定义属性： event 事件id,   property 统计属性
        MobclickAgent.onEvent(context,event,property);
    }

    /**
     * Unlike the other two, this one sends without logging.
     */
    public static void UMengProperty(Context context, String event, Map<String,String> myHashMap) {
        //友盟的自定义属性： event 事件id,   myHashMap 统计属性
        MobclickAgent.onEvent(context,event,myHashMap);
    }

}
