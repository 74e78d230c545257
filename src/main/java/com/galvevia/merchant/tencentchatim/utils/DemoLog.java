/*
 * Forwards each log level to QLog with a fixed prefix added to the tag, so this module's entries
 * can be filtered together.
 */
package com.galvevia.merchant.tencentchatim.utils;

import com.tencent.imsdk.log.QLog;

public class DemoLog extends QLog {
    /**
     * Example: tag "Chat" is logged as "TUIKitDemo-Chat".
     */
    private static final String PRE = "TUIKitDemo-";

    private static String mixTag(String tag) {
        return PRE + tag;
    }

    public static void v(String tag, String msg) {
        QLog.v(mixTag(tag), msg);
    }

    public static void d(String tag, String msg) {
        QLog.d(mixTag(tag), msg);
    }

    public static void i(String tag, String msg) {
        QLog.i(mixTag(tag), msg);
    }

    public static void w(String tag, String msg) {
        QLog.w(mixTag(tag), msg);
    }

    public static void e(String tag, String msg) {
        QLog.e(mixTag(tag), msg);
    }
}
