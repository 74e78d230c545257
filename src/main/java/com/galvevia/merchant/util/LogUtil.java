/*
 * Provides print, log, i, w, e and d entry points whose bodies are empty, so every call discards
 * its arguments.
 */
package com.galvevia.merchant.util;

/**
 * 日志工具类
 */
public class LogUtil {

	public static void print(Object any) {
	}
	public static void log(String tag, String msg) {
	}

	public static void i(String tag, Object msg) {
	}

	public static void w(String tag, Object msg) {
	}

	public static void e(String tag, Object msg) {
	}

	public static void d(String tag, Object msg) {
	}
}
