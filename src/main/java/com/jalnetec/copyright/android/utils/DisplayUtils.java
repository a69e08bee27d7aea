/*
 * Screen measurement taken from the given context's resource display metrics.
 */
package com.jalnetec.copyright.android.utils;

import android.content.Context;

public class DisplayUtils {

    /**
     * The width in pixels of the current display, which follows the orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
