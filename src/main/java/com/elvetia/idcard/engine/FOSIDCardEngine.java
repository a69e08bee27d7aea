/*
 * Static bridge to the native card-detection library, which is loaded once when the class
 * initializes. initialize checks that the library loaded and that params carry a non-empty
 * "LicenseSecret" string and a "context" entry. It then passes both to the native initializer and
 * returns that result string. setFrame, detect and getImage forward straight to native code.
 */
package com.elvetia.idcard.engine;

import android.content.Context;
import android.text.TextUtils;

import com.elvetia.comm.util.FOSAWLogger;
import com.elvetia.comm.util.FOSCommons;

import java.util.Map;

/**
 * 身份证检测引擎
 */
public class FOSIDCardEngine {
    private static boolean initialized = false;
    private static boolean libraryLoaded;
    static {
        boolean libLoadOK = false;
        try {
            System.loadLibrary("elvetia_idcard");
            libLoadOK = true;
        } catch (Throwable t) {
            FOSAWLogger.d("loadLibrary failed" + t.getMessage());
        } finally {
            libraryLoaded = libLoadOK;
        }
    }

    /**
     * The class-level lock serializes concurrent calls. A missing key or context returns an error
     * JSON without touching native code or the initialized flag. A context entry that is not a
     * Context throws ClassCastException.
     */
    static synchronized String initialize(Map<String, Object> params)  {
        FOSAWLogger.d("FOSIDCardEngine init" + initialized);

        if(initialized)
        {
            FOSAWLogger.d("FOSIDCardEngine init, pass");
        }

        // This default JSON is returned unchanged when the library failed to load.
        String initResult = "{\"code\":20013,\"msg\":\"\u52a8\u6001\u5e93\u52a0\u8f7d\u5931\u8d25\"}";
        if (libraryLoaded) {
            String key = FOSCommons.getString(params, "LicenseSecret","");
            Context context = (Context) params.get("context");
            if(TextUtils.isEmpty(key) || context == null)
            {
                return "{\"code\":10013,\"msg\":\"\u6821\u9a8cKey\u672a\u8bbe\u7f6e\"}";
            }
            String result = FOSIDCardEngine.initDetector(context,key);
            FOSAWLogger.d("initNativeEngine result:" + result);
            String detVersion = FOSIDCardEngine.getVersionNum();
            FOSAWLogger.d(" detVersion:" + detVersion);

            // The flag is set whatever the native result string says.
            initialized = true;
            initResult = result;
        }
        return initResult;
    }

    /**
     * SDK授权
     * @return 初始化结果
     */
    private synchronized static native String initDetector(Context context, String key);
    /**
     * 获取版本号
     */
    private synchronized static native String getVersionNum();

    public static native int setFrame(float f_left, float f_top, float f_right, float f_bottom);
    public static native int detect(int h, int w, byte[] data, int image_rotation, IDCardInfo cardInfo);
    static native int getImage(Image detImage);
}
