// Stand-in for the AMap location SDK, which no registry serves: only the members the app calls.
package com.amap.api.location;

/**
 * A fix; error code 0 means the coordinates are valid.
 */
public class AMapLocation {

    private final int mErrorCode;
    private final double mLatitude, mLongitude;

    AMapLocation(int errorCode, double latitude, double longitude) {
        mErrorCode = errorCode;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
