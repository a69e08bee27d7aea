/*
 * Holds eight company values as plain fields: int flags and ids, an address, and two strings for a
 * mnemonic and a keystore, each behind a getter and setter that check nothing.
 */
package com.jalnetec.copyright.android.bean;

public class CompanyCert {
    /**
     * The int flags default to 0 when never set, so an unset flag and an explicit 0 look the same.
     */
    private int existMnemonic;
    private int companyAdmin;
    /**
     * The class only stores these strings; it neither encrypts nor decrypts anything.
     */
    private String mnemonicEncryption;
    private String address;
    private int isReceive;
    private int sysUserRole;
    /**
     * This is also an int that defaults to 0, so callers cannot tell a missing id from id 0.
     */
    private int companyAuthorizationKeyId;
    private String keystore;

    public int getExistMnemonic() {
        return existMnemonic;
    }

    public void setExistMnemonic(int existMnemonic) {
        this.existMnemonic = existMnemonic;
    }

    public int getCompanyAdmin() {
        return companyAdmin;
    }

    public void setCompanyAdmin(int companyAdmin) {
        this.companyAdmin = companyAdmin;
    }

    public String getMnemonicEncryption() {
        return mnemonicEncryption;
    }

    public void setMnemonicEncryption(String mnemonicEncryption) {
        this.mnemonicEncryption = mnemonicEncryption;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsReceive() {
        return isReceive;
    }

    public void setIsReceive(int isReceive) {
        this.isReceive = isReceive;
    }

    public int getSysUserRole() {
        return sysUserRole;
    }

    public void setSysUserRole(int sysUserRole) {
        this.sysUserRole = sysUserRole;
    }

    public int getCompanyAuthorizationKeyId() {
        return companyAuthorizationKeyId;
    }

    public void setCompanyAuthorizationKeyId(int companyAuthorizationKeyId) {
        this.companyAuthorizationKeyId = companyAuthorizationKeyId;
    }

    public String getKeystore() {
        return keystore;
    }

    public void setKeystore(String keystore) {
        this.keystore = keystore;
    }
}
