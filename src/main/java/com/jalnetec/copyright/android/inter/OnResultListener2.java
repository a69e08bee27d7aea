/*
 * Listener interface with a single no-argument onResult method returning nothing.
 */
package com.jalnetec.copyright.android.inter;

public interface OnResultListener2 {


    void onResult();

}
