/*
 * Callback whose success and failure handlers both do nothing, dropping results and errors.
 */
package com.jalnetec.copyright.android.net;

/**
 * 简单回调
 */
public class SimpleCallback extends BaseHttpCallBack {

    @Override
    public void onSuccess(String data) {
    }

    @Override
    public void onFailure(String msg) {
    }
}
