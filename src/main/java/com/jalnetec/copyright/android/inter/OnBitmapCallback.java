/*
 * A single-method listener, so a lambda can implement it.
 */
package com.jalnetec.copyright.android.inter;

import android.graphics.Bitmap;

/**
 * Delivers a string together with a bitmap in one callback.
 */
public interface OnBitmapCallback {

    void onCallback(String localPath, Bitmap bitmap);
}
