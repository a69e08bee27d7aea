/*
 * Converts between dp and pixels and reports screen size, reading the Application's display
 * metrics on first use and keeping density, width and height in static fields for the rest of the
 * process.
 */
package com.elvetia.comm;

import android.app.Application;

import com.elvetia.comm.util.FOSAWLogger;

/** 根据手机的分辨率从 dp 的单位 转化为px(像素) */
public final class FOSDensityUtil {
    private static float cachedDensity = -1;
    private static int cachedWidth = -1;
    private static int cachedHeight = -1;

    private FOSDensityUtil() throws IllegalAccessException {
        throw new IllegalAccessException();
    }

    private static float getDensity(Application app){
        if(cachedDensity<=0){
            cachedDensity = app.getResources().getDisplayMetrics().density;
        }
        return cachedDensity;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 gives
     * 27.5, plus 0.5, which truncates to 28.
     */
    public static int dip2px(Application app, float dpValue) {
        return (int) (dpValue * getDensity(app)+ 0.5f);
    }
    public static int getScreenHeight(Application app){
        if(cachedHeight<=0){
            cachedHeight = app.getResources().getDisplayMetrics().heightPixels;
        }
        FOSAWLogger.d("heightPixels:"+cachedHeight);
        return cachedHeight;
    }
    public static int getScreenWidth(Application app){
        if(cachedWidth<=0){
            cachedWidth = app.getResources().getDisplayMetrics().widthPixels;
        }
        return cachedWidth;
    }
    /**
     * Uses the same rounding in reverse: 28 px at density 2.75 gives 10.18, plus 0.5, which
     * truncates to 10.
     */
    public static int px2dip(Application app, float pxValue) {
        return (int) (pxValue / getDensity(app)+ 0.5f);
    }
}
