/*
 * Wrapper around one string value, read and written through a single getter and setter.
 */
package com.jalnetec.copyright.android.bean;

public class StoreLetter {

    private String storeLetter;

    public String getStoreLetter() {
        return storeLetter;
    }

    public void setStoreLetter(String storeLetter) {
        this.storeLetter = storeLetter;
    }
}
