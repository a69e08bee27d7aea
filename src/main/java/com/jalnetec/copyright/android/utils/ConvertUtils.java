/*
 * Converts density-independent sizes to pixels.
 */
package com.jalnetec.copyright.android.utils;

import android.content.res.Resources;

public class ConvertUtils {

    /**
     * dp to pixels on the screen's density, rounded.
     */
    public static int dp2px(float dpValue) {
        // Adding 0.5 before the cast rounds half up: 10dp at density 2.75 is 27.5, giving 28.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
