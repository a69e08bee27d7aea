/*
 * Thin wrappers over android.util.Log. debug and error put the method name before the message, so
 * debug("Cam", "open", "ok") logs "open: ok".
 */
package com.alibaba.security.biometrics.build;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String method, String msg) {
        Log.d(tag, method + ": " + msg);
    }

    public static void error(String tag, String method, String msg) {
        Log.e(tag, method + ": " + msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void exception(String tag, Throwable t) {
        Log.e(tag, "exception", t);
    }
}
