/*
 * Turns a {left, top, width, height} array into a RectF scaled by one factor. It returns null for
 * a missing array, a wrong length or a non-positive width.
 */
package com.elvetia.camera.view;

import android.annotation.SuppressLint;
import android.graphics.RectF;

@SuppressLint("ParcelCreator")
public class ScaledRectF extends RectF {
    public static ScaledRectF fromScaledArray(float[] arr, float scale) {
        // Expects {left, top, width, height}
        if (arr == null || arr.length != 4 || arr[2] <= 0) {
            return null;
        }
        // Example: {10, 20, 100, 50} at scale 1.5 gives 15, 30, 165, 105.
        ScaledRectF result = new ScaledRectF();

        result.left = arr[0] * scale;
        result.top = arr[1] * scale;
        result.right = result.left + arr[2] * scale;
        result.bottom = result.top + arr[3] * scale;

        return result;
    }
}
