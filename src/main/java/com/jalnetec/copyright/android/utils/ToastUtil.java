/*
 * Shows short toasts from any thread. A null or empty text is dropped. The application context is
 * used, and a call made off the main thread is posted to the main looper.
 */
package com.jalnetec.copyright.android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalnetec.copyright.android.AppContext;

/**
 * Toasts from any thread; an empty message shows nothing.
 */
public class ToastUtil {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showToast(String msg, boolean success) {
        showShortToast(AppContext.getInstance(), msg);
    }

    public static void showShortToast(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Context appContext = context.getApplicationContext();
        // A Toast must be created on a looper thread, so calls from worker threads are queued on
        // sHandler instead of shown in place.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            sHandler.post(() -> Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
