/*
 * A contract party record that travels between screens as a Parcelable and can also go through
 * Java serialization. Parceling writes seven strings and then the chain result as a Serializable.
 * The protected constructor reads them back in that same order.
 */
package com.jalnetec.copyright.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A signer or copied person of a contract. Parcel fields are matched by position.
 * signStatus is "rejected", "signed" or empty; upChainCompletedTime holds epoch milliseconds.
 */
public class Contact implements Parcelable, Serializable {
    private String signerName;
    private String accountPhone;
    private String accountEmail;
    /**
     * Compare it with equals against "rejected" or "signed", since it may also be empty or null.
     */
    private String signStatus;
    private String upChainCompletedTime;
    private String fileHash;
    private String userSign;
    private ChainResult upChainResultData;

    public Contact() {
    }

    /**
     * The read order must match writeToParcel. Strings carry no names, so swapping two readString
     * calls would silently put, for example, the phone into the email field.
     */
    protected Contact(Parcel in) {
        signerName = in.readString();
        accountPhone = in.readString();
        accountEmail = in.readString();
        signStatus = in.readString();
        upChainCompletedTime = in.readString();
        fileHash = in.readString();
        userSign = in.readString();
        // A null upChainResultData is written and read back as null.
        upChainResultData = (ChainResult) in.readSerializable();
    }

    /**
     * Parcelable requires this static CREATOR, which Android uses to rebuild contacts and arrays
     * of them from a Parcel.
     */
    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    public String getSignerName() {
        return signerName;
    }

    public void setSignerName(String signerName) {
        this.signerName = signerName;
    }

    public String getAccountPhone() {
        return accountPhone;
    }

    public void setAccountPhone(String accountPhone) {
        this.accountPhone = accountPhone;
    }

    public String getAccountEmail() {
        return accountEmail;
    }

    public void setAccountEmail(String accountEmail) {
        this.accountEmail = accountEmail;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getUpChainCompletedTime() {
        return upChainCompletedTime;
    }

    public void setUpChainCompletedTime(String upChainCompletedTime) {
        this.upChainCompletedTime = upChainCompletedTime;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public ChainResult getUpChainResultData() {
        return upChainResultData;
    }

    public void setUpChainResultData(ChainResult upChainResultData) {
        this.upChainResultData = upChainResultData;
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(signerName);
        dest.writeString(accountPhone);
        dest.writeString(accountEmail);
        dest.writeString(signStatus);
        dest.writeString(upChainCompletedTime);
        dest.writeString(fileHash);
        dest.writeString(userSign);
        // Written last, matching the final read in the constructor; ChainResult and its Data must
        // both stay Serializable for this call to succeed.
        dest.writeSerializable(upChainResultData);
    }
}
