/*
 * Carries an access token and a refresh token with their lifetimes, and works out when the access
 * token expires. The server lifetimes are in seconds. setAccessTokenExpiresTime and
 * setRefreshTokenExpiresTime turn them into wall-clock milliseconds counted from the moment they
 * are called, so they belong right after the token arrives. Parcelable keeps all six fields, so a
 * token keeps its expiry when passed between components.
 */
package com.jalnetec.copyright.android.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The OAuth2 token answer; lifetimes are in seconds and turn into expiry times when cached.
 */
public class AccessToken implements Parcelable {

    private String access_token;
    private String refresh_token;
    private long expires_in;
    private long refresh_expires_in;
    /**
     * Epoch milliseconds. It stays 0 until setAccessTokenExpiresTime runs, so isNeedRefreshToken
     * reports true for a token that was never stamped.
     */
    private long accessTokenExpiresTime;
    private long refreshTokenExpiresTime;

    public AccessToken() {
    }

    protected AccessToken(Parcel in) {
        access_token = in.readString();
        refresh_token = in.readString();
        expires_in = in.readLong();
        refresh_expires_in = in.readLong();
        accessTokenExpiresTime = in.readLong();
        refreshTokenExpiresTime = in.readLong();
    }

    public static final Creator<AccessToken> CREATOR = new Creator<AccessToken>() {
        @Override
        public AccessToken createFromParcel(Parcel in) {
            return new AccessToken(in);
        }

        @Override
        public AccessToken[] newArray(int size) {
            return new AccessToken[size];
        }
    };

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public long getRefresh_expires_in() {
        return refresh_expires_in;
    }

    public void setRefresh_expires_in(long refresh_expires_in) {
        this.refresh_expires_in = refresh_expires_in;
    }

    public void setAccessTokenExpiresTime() {
        // For example, expires_in 7200 stamped at time T gives T + 7,200,000. A later call reads
        // the clock again and moves the expiry forward.
        accessTokenExpiresTime = System.currentTimeMillis() + expires_in * 1000;
    }

    public void setRefreshTokenExpiresTime() {
        refreshTokenExpiresTime = System.currentTimeMillis() + refresh_expires_in * 1000;
    }

    /** True once the access token has expired. */
    public boolean isNeedRefreshToken() {
        return System.currentTimeMillis() >= accessTokenExpiresTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, field for field, so
        // any change goes in both places.
        dest.writeString(access_token);
        dest.writeString(refresh_token);
        dest.writeLong(expires_in);
        dest.writeLong(refresh_expires_in);
        dest.writeLong(accessTokenExpiresTime);
        dest.writeLong(refreshTokenExpiresTime);
    }
}
