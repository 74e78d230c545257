/*
 * Wraps QLog so every tag gets the "TUIKit-" prefix (tag "Chat" is logged as "TUIKit-Chat") and
 * forwards the message at the same level.
 */
package com.galvevia.merchant.tencentchatim.utils;

import com.tencent.imsdk.log.QLog;

/**
 * TUIKit日志工具类
 */
public class TUIKitLog extends QLog {

    private static final String PRE = "TUIKit-";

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

    /**
     * The throwable's message is appended straight after msg with no separator, so the throwable
     * must not be null.
     */
    public static void w(String tag, String msg, Throwable throwable) {
        QLog.w(mixTag(tag), msg + throwable.getMessage());
    }

    public static void e(String tag, String msg) {
        QLog.e(mixTag(tag), msg);
    }
}
