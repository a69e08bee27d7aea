/*
 * Static helpers that read typed values from a Map<String, Object> with defaults, URL-encode text,
 * format face landmark coordinates as a JSON string and build a signed request header. The typed
 * getters return the default when the map is null, the key is missing or the value has another
 * type. No conversion is done, so an Integer read through getFloat yields the default. getHeader
 * and generateRandomDigits share one SecureRandom and are both synchronized on the class.
 */
package com.elvetia.comm.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;

/**
 * 通用工具类
 */
public class FOSCommons {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Appends ten independent digits from 0 to 9, so the result is always ten characters and may
     * start with 0.
     */
    private static synchronized String generateRandomDigits() {
        StringBuilder _builder = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            _builder.append(RANDOM.nextInt(10));
        }
        return _builder.toString();
    }


    @SuppressWarnings("unchecked")
    public static <T> T cast(Object o) {
        return (T) o;
    }

    public static boolean getBoolean(Map<String, Object> maps, String k, boolean dft) {
        if (maps != null) {
            Object _item = maps.get(k);
            if (_item instanceof Boolean) {
                return (Boolean) _item;
            }
            return dft;
        }
        return dft;
    }

    public static byte[] getBytes(Map<String, Object> maps, String k) {
        if (maps != null) {
            Object _item = maps.get(k);
            if (_item instanceof byte[]) {
                return (byte[]) _item;
            }
            return null;
        }
        return null;
    }

    public static String getEncodeString(String param) {
        String encodeparam = "";
        try {
            // Uses form encoding, so "a b&c" becomes "a+b%26c". A null param makes URLEncoder
            // throw NullPointerException, which is not caught.
            encodeparam = URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            FOSAWLogger.e(e.getMessage());
        }
        return encodeparam;
    }

    /**
     * The arrays need at least 2, 2 and 4 elements. Numbers have six decimals and a decimal point
     * in every locale, so 1.5 becomes 1.500000.
     */
    public static String getFaceInfo4JsonStr(float[] eye_center, float[] mouth_top, float[] face_rect) {

        return String.format(Locale.US,
                "{" +
                        "\"eye_center\":{" +
                        "\"x\":%f,\"y\":%f}," +
                        "\"mouth_top\":{" +
                        "\"x\":%f,\"y\":%f}," +
                        "\"face_rect\":{" +
                        "\"x\":%f,\"y\":%f,\"w\":%f,\"h\":%f}}",

                eye_center[0], eye_center[1], mouth_top[0], mouth_top[1],
                face_rect[0], face_rect[1], face_rect[2], face_rect[3]);
    }

    public static float getFloat(Map<String, Object> maps, String k, float dft) {
        if (maps != null) {
            Object _item = maps.get(k);
            // Only a boxed Float matches; a stored Double returns the default.
            if (_item instanceof Float) {
                return (Float) _item;
            }
            return dft;
        }
        return dft;
    }

    /**
     * The signature covers exactly "appid=…&timestamp=…&r=…" in this order. The result is
     * "signature#query". The timestamp and random digits make every header different.
     */
    public static synchronized String getHeader(String appId, String secretKey) {

        //获取当前毫秒数
        long currentMillis = System.currentTimeMillis();
        //生成随机数
        String _digits = generateRandomDigits();
        // The timestamp is turned into a string first, so it prints as plain digits whatever the
        // default locale is, for example "appid=A&timestamp=T&r=R".
        String queryString = String.format(Locale.getDefault(), "appid=%s&timestamp=%s&r=%s", appId, currentMillis + "", _digits);
        //生成签名

        String signature = FOSHmacUtil.encryptHMAC(queryString, secretKey);
        // The secret key itself is not put into the returned string.
        return signature + "#" + queryString;
    }

    public static int getInt(Map<String, Object> maps, String k, int dft) {
        if (maps != null) {
            Object _item = maps.get(k);
            if (_item instanceof Integer) {
                return (Integer) _item;
            }
            return dft;
        }
        return dft;
    }

    public static String getString(Map<String, Object> maps, String k, String dft) {
        if (maps != null) {
            Object _item = maps.get(k);
            if (_item instanceof String) {
                // Unlike the other getters, an empty string also gives the default.
                if (((String) _item).length() > 0) {
                    return (String) _item;
                } else {
                    return dft;
                }
            } else {
                return dft;
            }
        }
        return dft;
    }


    public static boolean hasKey(Map<String, Object> maps, String k) {
        // A key mapped to null counts as absent.
        return maps != null && maps.get(k) != null;
    }

}
