/*
 * Time units given as counts of seconds, for use when setting cache lifetimes.
 */
package com.jalnetec.copyright.android.utils.cache;

public interface CacheConstants {

    int SEC = 1;
    int MIN = 60;
    int HOUR = 3600;
    int DAY = 86400;
}
