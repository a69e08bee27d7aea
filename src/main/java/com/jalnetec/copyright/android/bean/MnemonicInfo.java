/*
 * Plain mutable holder for one mnemonic record: five private fields, each read and written only
 * through its own getter and setter, with no checks or derived values.
 */
package com.jalnetec.copyright.android.bean;

/**
 * 助记词
 */
public class MnemonicInfo {

    /**
     * digitalIdentityLogsId : 10
     * sysUserId : 100
     * mnemonicEncryption : edfg
     * status : 1
     * createTime : 32423423
     */

    private int digitalIdentityLogsId;
    private int sysUserId;
    /**
     * Kept as the string handed in; nothing here decodes or checks it.
     */
    private String mnemonicEncryption;
    private int status;
    /**
     * A long, so values beyond the int range fit; the unit is not fixed by this class.
     */
    private long createTime;

    public int getDigitalIdentityLogsId() {
        return digitalIdentityLogsId;
    }

    public void setDigitalIdentityLogsId(int digitalIdentityLogsId) {
        this.digitalIdentityLogsId = digitalIdentityLogsId;
    }

    public int getSysUserId() {
        return sysUserId;
    }

    public void setSysUserId(int sysUserId) {
        this.sysUserId = sysUserId;
    }

    public String getMnemonicEncryption() {
        return mnemonicEncryption;
    }

    public void setMnemonicEncryption(String mnemonicEncryption) {
        this.mnemonicEncryption = mnemonicEncryption;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
