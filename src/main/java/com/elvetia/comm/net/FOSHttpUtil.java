/*
 * Static entry points over HttpHelper: a GET with optional headers, and a POST whose fields travel
 * as a multipart body with no file parts. Failures surface as an empty string rather than an
 * exception.
 */
package com.elvetia.comm.net;

import android.util.Log;

import java.util.Map;

/** http 请求处理工具类 */
public final class FOSHttpUtil {
    private static final String TAG = FOSHttpUtil.class.getSimpleName();
    public  static final int SUCCESS = 0;
    private FOSHttpUtil() {
    }
    public static String httpGet(String url ,Map<String,String>  headers) {
        Log.d(TAG, "httpGet");
        return HttpHelper.doGet(url,headers);
    }

    public static String httpPost(String url, Map<String,String> headers, Map<String, Object> fields) {
        return HttpHelper.postWithHeaders(url, headers,
                HttpHelper.buildMultipartEntity(fields,null));
    }

    public static String sendGet(final String url, Map<String,String>  headers) {
        return httpGet(url,headers);
    }
}
