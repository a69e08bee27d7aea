/*
 * Turns epoch milliseconds into display text.
 */
package com.jalnetec.copyright.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch milliseconds in the device time zone. SimpleDateFormat is not thread-safe, so the
 * shared format is for the main thread only.
 */
public class TimeUtils {

    /**
     * This format is public and mutable, so any caller can replace it, and the default locale is
     * read once when the class loads.
     */
    public static SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static String millis2String(long millis) {
        return millis2String(millis, mSimpleDateFormat);
    }

    public static String millis2String(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    /**
     * For example "2020年05月01日".
     */
    public static String getChineseDate(long millis) {
        // A new format is created on each call, so this method shares no state between threads.
        return millis2String(millis, new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA));
    }
}
