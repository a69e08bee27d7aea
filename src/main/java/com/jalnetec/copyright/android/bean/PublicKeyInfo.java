/*
 * Describes one public key: its owner type, index, key, name, address, and whether it is enabled.
 */
package com.jalnetec.copyright.android.bean;

/**
 * A public key of the user (type 1) or of a company.
 */
public class PublicKeyInfo {
    /**
     * 1 marks the user's own key; by the class rule any other value, including the default 0,
     * counts as a company key.
     */
    private int type;
    /**
     * The key's index, defaulting to 0 when absent.
     */
    private int publicKeyIndex;
    private String publicKey;
    private String publicKeyName;
    private String publicKeyAddress;
    /**
     * A primitive boolean, so a key whose data lacks this field reads as disabled.
     */
    private boolean enable;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPublicKeyIndex() {
        return publicKeyIndex;
    }

    public void setPublicKeyIndex(int publicKeyIndex) {
        this.publicKeyIndex = publicKeyIndex;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPublicKeyName() {
        return publicKeyName;
    }

    public void setPublicKeyName(String publicKeyName) {
        this.publicKeyName = publicKeyName;
    }

    public String getPublicKeyAddress() {
        return publicKeyAddress;
    }

    public void setPublicKeyAddress(String publicKeyAddress) {
        this.publicKeyAddress = publicKeyAddress;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
