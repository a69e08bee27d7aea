/*
 * Holds eleven contract fields (ids, owner type, company, cutoff time, name, file id, hash and
 * local path, plus signer and copied-contact lists) and makes them Parcelable so Android can pass
 * them between components. writeToParcel flattens the fields in a fixed order. The protected
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.jalnetec.copyright.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ContractTemplate implements Parcelable {

    private String contractId;
    private String ownerType;
    private String companyId;
    private String cutoffTime;
    private String contractName;
    private String fileId;
    private String fileHash;
    private List<Contact> signers;
    private List<Contact> copyPeoples;
    private String mainContractId;
    private String filePath;
    public ContractTemplate() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so swapping two reads, or adding a field on one side only, puts values in the wrong
     * fields and misreads everything after them.
     */
    protected ContractTemplate(Parcel in) {
        contractId = in.readString();
        ownerType = in.readString();
        companyId = in.readString();
        cutoffTime = in.readString();
        contractName = in.readString();
        fileId = in.readString();
        fileHash = in.readString();
        // Contact must be Parcelable with its own CREATOR; a list that writeTypedList wrote as
        // null comes back as null here.
        signers = in.createTypedArrayList(Contact.CREATOR);
        copyPeoples = in.createTypedArrayList(Contact.CREATOR);
        mainContractId = in.readString();
        filePath = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<ContractTemplate> CREATOR = new Creator<ContractTemplate>() {
        @Override
        public ContractTemplate createFromParcel(Parcel in) {
            return new ContractTemplate(in);
        }

        // Gives the framework a typed array of nulls, size entries long, for unparceling arrays of
        // templates.
        @Override
        public ContractTemplate[] newArray(int size) {
            return new ContractTemplate[size];
        }
    };

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCutoffTime() {
        return cutoffTime;
    }

    public void setCutoffTime(String cutoffTime) {
        this.cutoffTime = cutoffTime;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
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

    public List<Contact> getSigners() {
        return signers;
    }

    public void setSigners(List<Contact> signers) {
        this.signers = signers;
    }

    public List<Contact> getCopyPeoples() {
        return copyPeoples;
    }

    public void setCopyPeoples(List<Contact> copyPeoples) {
        this.copyPeoples = copyPeoples;
    }

    public String getMainContractId() {
        return mainContractId;
    }

    public void setMainContractId(String mainContractId) {
        this.mainContractId = mainContractId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored; every field, including the local filePath, is written unconditionally.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contractId);
        dest.writeString(ownerType);
        dest.writeString(companyId);
        dest.writeString(cutoffTime);
        dest.writeString(contractName);
        dest.writeString(fileId);
        dest.writeString(fileHash);
        dest.writeTypedList(signers);
        dest.writeTypedList(copyPeoples);
        dest.writeString(mainContractId);
        dest.writeString(filePath);
    }
}
