/*
 * Wraps an AlertDialog that is built once in the constructor with a fixed message. The negative
 * button only dismisses, and the positive one calls OnAuthListener. Calls chain as newInstance,
 * setOnAuthListener, show.
 */
package com.jalnetec.copyright.android.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Tells the user that real-name authentication is missing; confirming calls the listener.
 */
public class AuthDialogFragment {

    public interface OnAuthListener {
        void onAuth();
    }

    private final AlertDialog mDialog;
    private OnAuthListener mListener;

    private AuthDialogFragment(Context context, String msg) {
        mDialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("去认证", (dialog, which) -> {
                    // The listener is read at click time, so it may be set after the dialog is
                    // built; with none set, the click only dismisses.
                    if (mListener != null) {
                        mListener.onAuth();
                    }
                })
                .create();
    }

    public static AuthDialogFragment newInstance(Context context, String msg) {
        return new AuthDialogFragment(context, msg);
    }

    public AuthDialogFragment setOnAuthListener(OnAuthListener listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
