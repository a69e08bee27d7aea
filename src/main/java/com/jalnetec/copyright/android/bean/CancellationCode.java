/*
 * Holds four strings, one-month, contract, company-admin and verify-code, behind plain getters and
 * setters.
 */
package com.jalnetec.copyright.android.bean;

/**
 * The class is not Serializable and checks nothing: every setter stores its argument as given,
 * null or empty included, and every field stays null until it is set.
 */
public class CancellationCode {
    private String oneMonth;

    private String contract;

    private String companyAdmin;

    private String verifyCode;

    public String getOneMonth() {
        return oneMonth;
    }

    public void setOneMonth(String oneMonth) {
        this.oneMonth = oneMonth;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public String getCompanyAdmin() {
        return companyAdmin;
    }

    public void setCompanyAdmin(String companyAdmin) {
        this.companyAdmin = companyAdmin;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
