/*
 * Holds a user's profile fields: ids, names, a company list, signature and avatar paths, a message
 * count, an authentication status and three further strings. Every accessor is a plain read or
 * write except getRealName, which substitutes the username when the real name is blank.
 */
package com.jalnetec.copyright.android.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so the CompanyInfo elements in company must also be Serializable, or writing the
 * object fails with NotSerializableException.
 */
public class IndexInfo implements Serializable {

    private String sysUserId;
    private String username;
    private String realName;
    private List<CompanyInfo> company;
    private String signaturePath;
    private String avatar;
    /**
     * sysMessage and authenticationStatus are primitive ints and read 0 when never set.
     */
    private int sysMessage;
    private int authenticationStatus;

    private String receiveRoute;
    private String environment;
    private String digitalIdentity;
    public int getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(int authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public int getSysMessage() {
        return sysMessage;
    }

    public void setSysMessage(int sysMessage) {
        this.sysMessage = sysMessage;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }



    /**
     * Returns the stored list by reference; it is null until set.
     */
    public List<CompanyInfo> getCompany() {
        return company;
    }

    public void setCompany(List<CompanyInfo> company) {
        this.company = company;
    }


    public String getSignaturePath() {
        return signaturePath;
    }

    public void setSignaturePath(String signaturePath) {
        this.signaturePath = signaturePath;
    }

    // Falls back to the user name when no real name is set
    public String getRealName() {
        // TextUtils.isEmpty treats null and "" alike: a realName of "" with username "u1" returns
        // "u1", and when both are unset the result is null.
        return TextUtils.isEmpty(realName)?username:realName;
    }

    /**
     * Stores the raw value; the fallback happens only in getRealName, so a blank value stored here
     * stays blank in the field.
     */
    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getReceiveRoute() {
        return receiveRoute;
    }

    public void setReceiveRoute(String receiveRoute) {
        this.receiveRoute = receiveRoute;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getDigitalIdentity() {
        return digitalIdentity;
    }

    public void setDigitalIdentity(String digitalIdentity) {
        this.digitalIdentity = digitalIdentity;
    }
}
