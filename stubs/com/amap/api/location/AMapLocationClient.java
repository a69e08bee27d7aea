// Stand-in for the AMap location SDK, which no registry serves: only the members the app calls.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Reports the newest last known location of the platform's providers, posted to the main thread.
 * Without one, or without the location permission, it reports error code 12.
 */
public class AMapLocationClient {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        Location best = null;
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
        } catch (SecurityException ignored) {
            best = null;
        }
        // The stub reports once, from cached platform fixes, in the platform's WGS-84. The AMap
        // client takes fresh fixes, by default every two seconds until stopped, and gives GCJ-02
        // coordinates in mainland China.
        AMapLocation result = best == null ? new AMapLocation(12, 0, 0)
                : new AMapLocation(0, best.getLatitude(), best.getLongitude());
        mHandler.post(() -> {
            if (mListener != null) mListener.onLocationChanged(result);
        });
    }

    /**
     * Drops a report not yet delivered.
     */
    public void stopLocation() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }
}
