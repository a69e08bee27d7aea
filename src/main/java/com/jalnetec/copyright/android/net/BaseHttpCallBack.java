/*
 * Request outcome callback; the byte-array success handler defaults to doing nothing.
 */
package com.jalnetec.copyright.android.net;

public abstract class BaseHttpCallBack {
    public void onSuccess(byte[] data){}

    public abstract void onSuccess(String data);

    public abstract void onFailure(String msg);
}
