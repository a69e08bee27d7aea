/*
 * Pairs a main contract's id with its display name.
 */
package com.jalnetec.copyright.android.bean;

/**
 * A main contract that others can be attached to.
 */
public class MasterContract {
    /**
     * This id identifies the contract; the name is only for display.
     */
    private String contractId;
    private String contractName;

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }
}
