/*
 * Gathers every field of one put-evidence request before it is sent. Each field is filled through
 * its setter and read back by fastjson through its getter, so the getters decide what the body
 * holds.
 */
package com.jalnetec.copyright.android.bean;

/**
 * Body of a put-evidence request, serialised by fastjson through its getters, so null fields are left
 * out.
 */
public class EvidenceParams {
    /**
     * Every String field starts as null and is left out of the body until it is set.
     */
    private String name;
    private String remark;
    private String address;
    private String category;
    /**
     * A primitive long is never null, so size is always in the body and is sent as 0 when never
     * set.
     */
    private long size;
    private String location;
    private String companyId;
    private String store;
    private String resource;
    private String itemId;
    /**
     * Sent as a separate field next to sign; neither one is computed here, and both hold exactly
     * the value given to the setter.
     */
    private String evidenceHash;
    private String sign;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getEvidenceHash() {
        return evidenceHash;
    }

    public void setEvidenceHash(String evidenceHash) {
        this.evidenceHash = evidenceHash;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
