/*
 * Holds the signed-in user's id, login name, real name and avatar, and can be stored with Java
 * serialization.
 */
package com.jalnetec.copyright.android.bean;

import java.io.Serializable;

/**
 * The signed-in user as cached.
 */
public class User implements Serializable {
    /**
     * With no serialVersionUID declared, adding, removing or renaming a field changes the computed
     * one, and a copy serialized before the change then fails to read back.
     */
    private String sysUserId;
    private String username;
    private String realName;
    /**
     * Kept exactly as received; nothing here loads or checks it.
     */
    private String avatar;

    public String getSysUserId() {
        return sysUserId;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
