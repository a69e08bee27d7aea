/*
 * Gathers version, device and network facts from the platform, using the application context from
 * AppContext where none is passed in. The lookups that can come back empty return an empty string
 * or false instead of throwing.
 */
package com.jalnetec.copyright.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.jalnetec.copyright.android.AppContext;

/**
 * App and device facts sent with every request and stamped on evidence.
 */
public class AppUtils {

    public static String getVersionName() {
        Context context = AppContext.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getUniqueDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null, and callers then get an empty string instead.
        return id == null ? "" : id;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsBranch() {
        return Build.BRAND;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns false when the service is missing, no network is active, or the active network
        // is not yet connected.
        return info != null && info.isConnected();
    }
}
