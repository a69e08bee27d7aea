/*
 * Carries four strings for a company verification: a check task id, an auth value, and the legal
 * person's number and name, each with a plain getter and setter.
 */
package com.jalnetec.copyright.android.bean;

public class WebAuthInfo {

    private String companyCheckTaskId;
    private String company_auth;
    private String legalPersonNumber;
    private String legalPersonName;

    public String getCompanyCheckTaskId() {
        return companyCheckTaskId;
    }

    public void setCompanyCheckTaskId(String companyCheckTaskId) {
        this.companyCheckTaskId = companyCheckTaskId;
    }

    /**
     * The accessor names keep the field's underscore, so callers use getCompany_auth and
     * setCompany_auth rather than a camel-case form.
     */
    public String getCompany_auth() {
        return company_auth;
    }

    public void setCompany_auth(String company_auth) {
        this.company_auth = company_auth;
    }

    public String getLegalPersonNumber() {
        return legalPersonNumber;
    }

    public void setLegalPersonNumber(String legalPersonNumber) {
        this.legalPersonNumber = legalPersonNumber;
    }

    public String getLegalPersonName() {
        return legalPersonName;
    }

    public void setLegalPersonName(String legalPersonName) {
        this.legalPersonName = legalPersonName;
    }
}
