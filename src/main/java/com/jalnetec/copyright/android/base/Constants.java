/*
 * Holds the fixed application id and channel strings used elsewhere.
 */
package com.jalnetec.copyright.android.base;

public class Constants {
    public static final String appId = "copyright";
    public static final String appChannel = "100";
}
