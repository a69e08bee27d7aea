/*
 * Callback interface that hands its implementer one local path string.
 */
package com.jalnetec.copyright.android.inter;

public interface OnCallback {

    void onCallback(String localPath);
}
