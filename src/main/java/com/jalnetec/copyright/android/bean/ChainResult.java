/*
 * A chain transaction result: the transaction hash, the block number and a nested Data that holds
 * the user.
 */
package com.jalnetec.copyright.android.bean;

import java.io.Serializable;

/**
 * Result of putting a signature on chain.
 */
public class ChainResult implements Serializable {
    private String transactionHash;
    private String blockNumber;
    private Data data;

    public String getTransactionHash() {
        return transactionHash;
    }

    public void setTransactionHash(String transactionHash) {
        this.transactionHash = transactionHash;
    }

    public String getBlockNumber() {
        return blockNumber;
    }

    public void setBlockNumber(String blockNumber) {
        this.blockNumber = blockNumber;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Must stay Serializable, because Contact writes ChainResult with writeSerializable, and
     * serialization fails with NotSerializableException on any non-serializable field it reaches.
     */
    public static class Data implements Serializable {
        private String user;

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }
    }
}
