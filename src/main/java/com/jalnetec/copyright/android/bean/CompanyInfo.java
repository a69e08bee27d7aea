/*
 * A company record with its id, name, address, keystore and list of rights. It is Serializable, so
 * Java serialization writes the whole record, the list included.
 */
package com.jalnetec.copyright.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A company of the user. companyFunc lists the rights of the company; empty means none.
 */
public class CompanyInfo implements Serializable {
    /**
     * Defaults to 0 when it is never set.
     */
    private long companyId;
    private String companyName;
    private String address;
    private String keyStore;
    /**
     * The elements are untyped Objects, so readers must cast them. The list is null until it is
     * set, which is not the same as an empty list.
     */
    private List<Object> companyFunc;

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getKeyStore() {
        return keyStore;
    }

    public void setKeyStore(String keyStore) {
        this.keyStore = keyStore;
    }

    public List<Object> getCompanyFunc() {
        return companyFunc;
    }

    public void setCompanyFunc(List<Object> companyFunc) {
        this.companyFunc = companyFunc;
    }

    /**
     * The company picker shows this.
     */
    @Override
    public String toString() {
        // Returns null when the name was never set, so the picker's text then depends on how it
        // handles null.
        return companyName;
    }
}
