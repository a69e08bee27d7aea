/*
 * String keys for the options and result maps; SECRET_KEY matches the LicenseSecret entry that
 * prepare writes back.
 */
package com.elvetia.idcard;

public class FOSIDCardKeys {
    public static final String DET_RESULT = "detect_result";//证件检测检测结果
    public static final String SECRET_KEY = "LicenseSecret";
    public static final String ERROR = "error";
    /**
     * 证件检测类型
     */
    public static final String DET_TYPE = "detType";
}
