/*
 * Result callback with one success path taking an untyped payload and one error path taking a
 * module name, code and message.
 */
package com.jalnetec.copyright.android.component;

public interface IUIKitCallBack {

    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
