package com.jalnetec.copyright.android.inter;

import android.graphics.Bitmap;

/**
 * Delivers a string together with a bitmap in one callback.
 */
public interface OnCallback2 {

    void onCallback(String s, Bitmap bitmap);
}
