/*
 * Summarizes one contract for a list row: id, status, name, owner, signer names, file id and hash,
 * several stage times as strings, a boolean saying whether the user must sign, and a user-sign
 * string. The accessors only read and write fields and check nothing.
 */
package com.jalnetec.copyright.android.bean;

import java.io.Serializable;

/**
 * Serializable, so the signerName array and every string are written with the object; with no
 * serialVersionUID declared, changing the field set makes previously serialized items unreadable.
 */
public class ContractListItem implements Serializable {
    private String contractId;
    private String contractStatus;
    /**
     * The field, getter and setter all use the spelling mySelftCreated, while ContractInfo uses
     * mySelfCreated, so the two classes do not share this property name.
     */
    private String mySelftCreated;
    private String contractName;
    private String ownerName;
    private String[] signerName;
    private String saveDraftTime;
    private String confirmTime;
    private String completedTime;
    private String rejectedTime;
    private String cancelledTime;
    private String fileId;
    private String fileHash;
    /**
     * A primitive boolean, so it reads false when never set; an unset value cannot be told apart
     * from an explicit false.
     */
    private boolean needMySelfSign;
    private String userSign;

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }

    public String getMySelftCreated() {
        return mySelftCreated;
    }

    public void setMySelftCreated(String mySelftCreated) {
        this.mySelftCreated = mySelftCreated;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * Returns the stored array itself, so writing into it changes this item; it is null until set.
     */
    public String[] getSignerName() {
        return signerName;
    }

    public void setSignerName(String[] signerName) {
        this.signerName = signerName;
    }

    public String getSaveDraftTime() {
        return saveDraftTime;
    }

    public void setSaveDraftTime(String saveDraftTime) {
        this.saveDraftTime = saveDraftTime;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public String getCompletedTime() {
        return completedTime;
    }

    public void setCompletedTime(String completedTime) {
        this.completedTime = completedTime;
    }

    public String getRejectedTime() {
        return rejectedTime;
    }

    public void setRejectedTime(String rejectedTime) {
        this.rejectedTime = rejectedTime;
    }

    public String getCancelledTime() {
        return cancelledTime;
    }

    public void setCancelledTime(String cancelledTime) {
        this.cancelledTime = cancelledTime;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    /**
     * Named isNeedMySelfSign rather than getNeedMySelfSign, following the bean convention for
     * boolean properties.
     */
    public boolean isNeedMySelfSign() {
        return needMySelfSign;
    }

    public void setNeedMySelfSign(boolean needMySelfSign) {
        this.needMySelfSign = needMySelfSign;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }
}
