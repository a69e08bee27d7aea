/*
 * Computes an HMAC-SHA1 over the UTF-8 bytes of data, keyed with the UTF-8 bytes of key, and
 * returns it as a single-line Base64 string; any failure is logged and gives an empty string.
 */
package com.elvetia.comm.util;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class FOSHmacUtil {
    /**
     * Throwing here stops instantiation even through reflection.
     */
    private FOSHmacUtil() throws IllegalAccessException {
        throw new IllegalAccessException("请不要初始化我");
    }

    public static String encryptHMAC(String data, String key) {
        String result;
        try {
            byte[] dataBytes = data.getBytes("UTF-8");
            SecretKey secretKey = new SecretKeySpec(key.getBytes("utf8"), "HmacSHA1");
            Mac mac = Mac.getInstance(secretKey.getAlgorithm());
            mac.init(secretKey);
            byte[] text = mac.doFinal(dataBytes);
            // Base64.DEFAULT inserts line breaks, so they are removed to keep the result on one
            // line.
            result = Base64.encodeToString(text, Base64.DEFAULT).replace("\n", "");
        } catch (Exception e) {
            e.printStackTrace();
            FOSAWLogger.d("Exception:" + e.getMessage());
            result = "";
        }
        return result;
    }
}
