/*
 * A plain holder for one evidence record, with getters and setters for each field. It covers chain
 * data (transaction hash, block number, address, signature), record data (name, status, size,
 * creation time, image, location, resource) and the list of its files. Nothing here validates or
 * converts values, so each reader has to interpret formats itself.
 */
package com.jalnetec.copyright.android.bean;

import java.util.List;

/**
 * Evidence details as the server returns them. upchainTime holds epoch milliseconds as a string.
 */
public class BaseEvidence {
    private String evidenceId;
    private String eid;
    /**
     * createTime is a long while this field is a string, so code that compares or formats the two
     * times must parse this one first.
     */
    private String upchainTime;
    private String txHash;
    /**
     * Stored as text, like ChainResult's transactionHash and blockNumber, so block numbers are
     * never compared numerically here.
     */
    private String blockNumber;
    private String address;
    private String sign;
    private String name;
    private String status;
    /**
     * A long, so byte counts beyond 2 GB still fit.
     */
    private long size;
    private long createTime;
    private String image;
    /**
     * Null until it is set, which is different from an empty list, so check for null before
     * iterating.
     */
    private List<EvidenceFile> evidenceFiles;
    private String location;
    private String resource;

    public String getEvidenceId() {
        return evidenceId;
    }

    public void setEvidenceId(String evidenceId) {
        this.evidenceId = evidenceId;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getUpchainTime() {
        return upchainTime;
    }

    public void setUpchainTime(String upchainTime) {
        this.upchainTime = upchainTime;
    }

    public String getTxHash() {
        return txHash;
    }

    public void setTxHash(String txHash) {
        this.txHash = txHash;
    }

    public String getBlockNumber() {
        return blockNumber;
    }

    public void setBlockNumber(String blockNumber) {
        this.blockNumber = blockNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<EvidenceFile> getEvidenceFiles() {
        return evidenceFiles;
    }

    public void setEvidenceFiles(List<EvidenceFile> evidenceFiles) {
        this.evidenceFiles = evidenceFiles;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }
}
