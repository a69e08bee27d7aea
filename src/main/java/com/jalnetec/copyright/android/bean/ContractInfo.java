/*
 * Carries the full record of one contract as loose properties: identifiers, status and flag
 * strings, names, the signer and copied-contact lists, two nested objects for the confirmed
 * chain-upload file and data, and a string timestamp for each stage of the upload, cancel and
 * reject flows. Every accessor just reads or writes its field, so no value is parsed, validated or
 * kept consistent with another. A status string and its matching timestamps hold whatever the last
 * setter or deserializer stored.
 */
package com.jalnetec.copyright.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization walks every field, so the Contact lists and the SignatureInfo and ChainInfo
 * values reachable from here must also be Serializable, or writing the object throws
 * NotSerializableException. No serialVersionUID is declared, so the runtime derives one from the
 * class shape, and adding or removing a field makes earlier serialized forms unreadable.
 */
public class ContractInfo implements Serializable {
    private String contractId;
    private String mainContractId;
    /**
     * Status is a bare string; nothing here checks it against the ContractTypeEnum types or ties
     * it to the timestamp fields below.
     */
    private String contractStatus;
    private String remark;
    private String fileId;
    private String testFileId;
    /**
     * mySelfCreated and needMySelfSign are strings here, unlike the boolean needMySelfSign in
     * ContractListItem, so moving a value between the two types needs an explicit conversion.
     */
    private String mySelfCreated;
    private String needMySelfSign;
    private String contractName;
    private String ownerType;
    private String createrName;
    /**
     * Both lists default to null, not empty, so callers must check for null before iterating.
     */
    private List<Contact> signers;
    private List<Contact> copyPeoples;
    private SignatureInfo confirmContractUpChainFileInfo;
    private ChainInfo confirmContractUpChainData;
    private String ownerName;
    /**
     * Every time below is an unparsed string; ordering or comparing them depends on a format this
     * class never inspects.
     */
    private String cutoffTime;
    private String saveDraftTime;
    private String confirmTime;
    private String upchainBeginTime;
    private String upchainCompletedTime;
    private String upchainFailedTime;
    private String completedTime;
    private String cancelUpchainBeginTime;
    private String cancelUpchainCompleteTime;
    private String cancelUpchainFailedTime;
    /**
     * The getter and setter keep this exact spelling, rejectUpchainnBeginTime, so any code that
     * looks the property up by name must use that form.
     */
    private String rejectUpchainnBeginTime;
    private String rejectUpchainCompleteTime;
    private String rejectUpchainFailedTime;

    /**
     * The rejecter id and name are set independently; one may be present while the other is null.
     */
    private String rejecterId;
    private String rejecterName;

    private String approval;
    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getMainContractId() {
        return mainContractId;
    }

    public void setMainContractId(String mainContractId) {
        this.mainContractId = mainContractId;
    }

    public String getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getTestFileId() {
        return testFileId;
    }

    public void setTestFileId(String testFileId) {
        this.testFileId = testFileId;
    }

    public String getMySelfCreated() {
        return mySelfCreated;
    }

    public void setMySelfCreated(String mySelfCreated) {
        this.mySelfCreated = mySelfCreated;
    }

    public String getNeedMySelfSign() {
        return needMySelfSign;
    }

    public void setNeedMySelfSign(String needMySelfSign) {
        this.needMySelfSign = needMySelfSign;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing signers through the result
     * changes this object.
     */
    public List<Contact> getSigners() {
        return signers;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through this object.
     */
    public void setSigners(List<Contact> signers) {
        this.signers = signers;
    }

    /**
     * Returns the nested object by reference; it is null until a setter or deserializer assigns
     * it.
     */
    public SignatureInfo getConfirmContractUpChainFileInfo() {
        return confirmContractUpChainFileInfo;
    }

    public void setConfirmContractUpChainFileInfo(SignatureInfo confirmContractUpChainFileInfo) {
        this.confirmContractUpChainFileInfo = confirmContractUpChainFileInfo;
    }

    public ChainInfo getConfirmContractUpChainData() {
        return confirmContractUpChainData;
    }

    public void setConfirmContractUpChainData(ChainInfo confirmContractUpChainData) {
        this.confirmContractUpChainData = confirmContractUpChainData;
    }

    public String getCutoffTime() {
        return cutoffTime;
    }

    public void setCutoffTime(String cutoffTime) {
        this.cutoffTime = cutoffTime;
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

    public String getUpchainBeginTime() {
        return upchainBeginTime;
    }

    public void setUpchainBeginTime(String upchainBeginTime) {
        this.upchainBeginTime = upchainBeginTime;
    }

    public String getUpchainCompletedTime() {
        return upchainCompletedTime;
    }

    public void setUpchainCompletedTime(String upchainCompletedTime) {
        this.upchainCompletedTime = upchainCompletedTime;
    }

    public String getUpchainFailedTime() {
        return upchainFailedTime;
    }

    public void setUpchainFailedTime(String upchainFailedTime) {
        this.upchainFailedTime = upchainFailedTime;
    }

    public String getCompletedTime() {
        return completedTime;
    }

    public void setCompletedTime(String completedTime) {
        this.completedTime = completedTime;
    }

    public String getCancelUpchainBeginTime() {
        return cancelUpchainBeginTime;
    }

    public void setCancelUpchainBeginTime(String cancelUpchainBeginTime) {
        this.cancelUpchainBeginTime = cancelUpchainBeginTime;
    }

    public String getCancelUpchainCompleteTime() {
        return cancelUpchainCompleteTime;
    }

    public void setCancelUpchainCompleteTime(String cancelUpchainCompleteTime) {
        this.cancelUpchainCompleteTime = cancelUpchainCompleteTime;
    }

    public String getCancelUpchainFailedTime() {
        return cancelUpchainFailedTime;
    }

    public void setCancelUpchainFailedTime(String cancelUpchainFailedTime) {
        this.cancelUpchainFailedTime = cancelUpchainFailedTime;
    }

    public String getRejectUpchainnBeginTime() {
        return rejectUpchainnBeginTime;
    }

    public void setRejectUpchainnBeginTime(String rejectUpchainnBeginTime) {
        this.rejectUpchainnBeginTime = rejectUpchainnBeginTime;
    }

    public String getRejectUpchainCompleteTime() {
        return rejectUpchainCompleteTime;
    }

    public void setRejectUpchainCompleteTime(String rejectUpchainCompleteTime) {
        this.rejectUpchainCompleteTime = rejectUpchainCompleteTime;
    }

    public String getRejectUpchainFailedTime() {
        return rejectUpchainFailedTime;
    }

    public void setRejectUpchainFailedTime(String rejectUpchainFailedTime) {
        this.rejectUpchainFailedTime = rejectUpchainFailedTime;
    }

    public String getRejecterId() {
        return rejecterId;
    }

    public void setRejecterId(String rejecterId) {
        this.rejecterId = rejecterId;
    }

    public String getRejecterName() {
        return rejecterName;
    }

    public void setRejecterName(String rejecterName) {
        this.rejecterName = rejecterName;
    }

    /**
     * Like getSigners, this returns the live list, which may be null.
     */
    public List<Contact> getCopyPeoples() {
        return copyPeoples;
    }

    public void setCopyPeoples(List<Contact> copyPeoples) {
        this.copyPeoples = copyPeoples;
    }

    public String getApproval() {
        return approval;
    }

    public void setApproval(String approval) {
        this.approval = approval;
    }
}
