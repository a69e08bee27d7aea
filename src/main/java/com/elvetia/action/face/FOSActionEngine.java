/*
 * Wraps one native face liveness detector behind static methods. A static initializer loads two
 * native libraries and records whether that succeeded. initEngine checks that result and the
 * licence key and context, initializes the detector, then optionally applies a check mask. release
 * frees the detector only after a successful init. All natives and helpers are static
 * synchronized, so calls from any thread are serialized on the class.
 */
package com.elvetia.action.face;

import android.content.Context;
import android.text.TextUtils;

import com.elvetia.comm.util.FOSAWLogger;
import com.elvetia.comm.util.FOSCommons;

import java.util.ArrayList;
import java.util.Map;

public class FOSActionEngine {
    /**
     * Public and static synchronized, so a frame analysis cannot overlap configuration, image
     * fetches or release.
     */
    public synchronized static native int aliveDetect(int yuvLength,
                                                      int stride,
                                                      byte[] yuvData,
                                                      int rotation, FaceInfo face_info);


    private synchronized static native String initFaceDetector(Context context, String licence);


    private synchronized static native int setFacePercent(float minFacePercent, float maxFacePercent);

    private synchronized static native int setAliveType(int aliveType);

    private synchronized static native int setCheckMask(int checkMask);


    private synchronized static native String getVersionNum();

    private synchronized static native int freeFaceDetector();


    public synchronized static native ArrayList<Image> getProcessedImages(int type, long max_timeout_ms);

    public synchronized static native ArrayList<Image> getCollectedImages(int type, long max_timeout_ms);

    private synchronized static native int getLog(LogText log_text);


    /**
     * False when either library failed to load. initEngine then returns its code 20013 string.
     */
    private static boolean libraryLoaded;

    static {

        // Throwable is caught, so a link error leaves the class usable and is reported through
        // initEngine.
        try {
            System.loadLibrary("elvetia_face_alivedet");
            System.loadLibrary("elvetia_action");
            libraryLoaded = true;
        } catch (Throwable throwable) {
            libraryLoaded = false;
            FOSAWLogger.d("loadLibrary failed" + throwable.getMessage());
        }
    }

    /**
     * Set only after a full init. It guards freeFaceDetector so a repeated release does nothing.
     */
    private static boolean initialized = false;

    /**
     * Returns a JSON string: code 20013 when the libraries failed to load, code 10013 when the key
     * is empty or the context is missing, otherwise the detector's own init result. An existing
     * init does not stop a fresh one.
     */
    static synchronized String initEngine(Map<String, Object> params) {
        String initResult;
        FOSAWLogger.d("FOSActionEngine init" + initialized);
        if (initialized) {
            FOSAWLogger.d("FOSActionEngine init, pass");
        }
        if (!libraryLoaded) {
            return "{\"code\":20013,\"msg\":\"动态库加载失败\"}";
        }

        String faceKey = FOSCommons.getString(params, "LicenseSecret", "");
        Context ctx = (Context) params.get("context");

        if (!TextUtils.isEmpty(faceKey) && ctx != null) {
            /* Initialize the native face detector */
            initResult = initFaceDetector(ctx, faceKey);
            FOSAWLogger.d("initFaceNativeEngine result:" + initResult);
        } else {
            return "{\"code\":10013,\"msg\":\"校验Key未设置\"}";
        }

        // A mask of -1, also the default when absent, leaves the detector's check mask untouched.
        int mask = FOSCommons.getInt(params, "mask", -1);
        FOSAWLogger.d("mask:" + mask + "  " + Integer.toBinaryString(mask));
        if (mask != -1) {
            applyCheckMask(mask);
        }

        FOSAWLogger.d(" faceDetVersion:" + getVersionNum());
        initialized = true;
        return initResult;
    }

    /**
     * Frees the shared detector. Every FaceEngineWrapper shares it, so release through any one
     * affects all of them.
     */
    public synchronized static void release() {
        FOSAWLogger.d(" release: " + !initialized);
        if (initialized) {
            freeFaceDetector();
            initialized = false;
        }
    }

    private synchronized static int applyCheckMask(int mask) {
        FOSAWLogger.d(" setFaceCheckMask:" + mask);
        return setCheckMask(mask);
    }


    static synchronized int applyFacePercent(float minFacePercent, float maxFacePercent) {
        FOSAWLogger.d(" setFacePercent:" + "minFacePercent:" + minFacePercent + ",maxFacePercent:" + maxFacePercent);
        return setFacePercent(minFacePercent, maxFacePercent);
    }

    static synchronized int applyAliveType(int aliveType) {
        FOSAWLogger.d(" setAliveType:" + aliveType);
        return setAliveType(aliveType);
    }

    static synchronized int readLog(LogText logText) {
        FOSAWLogger.d(" getLogText");
        return getLog(logText);
    }


}
