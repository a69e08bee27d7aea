/*
 * Logs SDK messages at debug and error level under one fixed tag. String.valueOf turns a null
 * message into the text "null".
 */
package com.elvetia.comm.util;

import android.util.Log;

/**
 * SDK log: debug and error lines under one tag.
 */
public class FOSAWLogger {
    private static final String TAG = "FOSAWLogger";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
