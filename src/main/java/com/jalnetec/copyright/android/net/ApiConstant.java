/*
 * Holds fixed web page addresses as string constants.
 */
package com.jalnetec.copyright.android.net;

/**
 * 请求常量
 */
public class ApiConstant {

    public static final String SERVICE_AGREEMENT =
            "https://portal.rightsvault.example/用户协议.html";
    public static final String POLICY_AGREEMENT =
            "https://www.rightsvault.example/privacy.html";
    /**
     * Ends with a fragment that jumps to an anchor within the page.
     */
    public static final String HELPER = "https://www.rightsvault.example/help.html#header-n37";

}
