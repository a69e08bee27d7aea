/*
 * Mutable holder for uploading a signed contract record. It carries contract and company ids,
 * signer data, hash and time strings, raw bytes in src, status strings and a list of extra signs,
 * each stored and returned as given without checks or copies.
 */
package com.jalnetec.copyright.android.bean;

import java.util.List;

public class UploadChainItem {
    private String companyId;
    private String contractId;
    private String userSign;
    private String signFileId;
    /**
     * Held as text; the class neither computes nor verifies the hash.
     */
    private String signFileHashHexStr;
    private String signFileTime;
    private String signFileTimeSign;
    /**
     * The array reference is stored and returned as is, so changes the caller makes after setSrc
     * show through getSrc.
     */
    private byte[] src;
    private String cancel;
    private String reject;
    private String remark;
    private String address;
    /**
     * Null until set; the list object is shared with the caller, not copied.
     */
    private List<BlockChainSign> extraSignList;

    /**
     * Sets only the contract id; every other field stays null.
     */
    public UploadChainItem(String contractId) {
        this.contractId = contractId;
    }

    /**
     * Leaves every field null, including contractId.
     */
    public UploadChainItem() {
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getSignFileId() {
        return signFileId;
    }

    public void setSignFileId(String signFileId) {
        this.signFileId = signFileId;
    }

    public String getSignFileHashHexStr() {
        return signFileHashHexStr;
    }

    public void setSignFileHashHexStr(String signFileHashHexStr) {
        this.signFileHashHexStr = signFileHashHexStr;
    }

    public String getSignFileTime() {
        return signFileTime;
    }

    public void setSignFileTime(String signFileTime) {
        this.signFileTime = signFileTime;
    }

    public String getSignFileTimeSign() {
        return signFileTimeSign;
    }

    public void setSignFileTimeSign(String signFileTimeSign) {
        this.signFileTimeSign = signFileTimeSign;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<BlockChainSign> getExtraSignList() {
        return extraSignList;
    }

    public void setExtraSignList(List<BlockChainSign> extraSignList) {
        this.extraSignList = extraSignList;
    }

    public byte[] getSrc() {
        return src;
    }

    public void setSrc(byte[] src) {
        this.src = src;
    }

    public String getReject() {
        return reject;
    }

    public void setReject(String reject) {
        this.reject = reject;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
