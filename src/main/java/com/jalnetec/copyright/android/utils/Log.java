/*
 * Both d overloads have empty bodies, so calls print nothing.
 */
package com.jalnetec.copyright.android.utils;

public class Log {
    public static void d(String tag, String s) {
    }

    public static void d(String tag, String s, Exception e) {
    }
}
