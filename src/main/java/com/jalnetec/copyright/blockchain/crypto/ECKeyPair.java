/*
 * Wraps a web3j key pair made by CoinPairDerive and exposes its private key, hex public key and
 * address.
 */
package com.jalnetec.copyright.blockchain.crypto;

import com.jalnetec.copyright.blockchain.crypto.utils.HexUtils;

import org.web3j.crypto.Keys;

import java.math.BigInteger;

/**
 * A derived secp256k1 key pair with its Ethereum address.
 */
public class ECKeyPair {
    private final org.web3j.crypto.ECKeyPair key;

    public ECKeyPair(org.web3j.crypto.ECKeyPair key) {
        this.key = key;
    }

    /**
     * Returned as a BigInteger, so leading zero bytes are not kept.
     */
    public BigInteger getRawPrivateKey() {
        return key.getPrivateKey();
    }

    /**
     * The uncompressed public key (x and y, 64 bytes) as hex.
     */
    public String getPublicKey() {
        return HexUtils.toHex(key.getPublicKey());
    }

    /**
     * "0x" plus the last 20 bytes of the Keccak-256 hash of the public key.
     */
    public String getAddress() {
        return "0x" + Keys.getAddress(key);
    }
}
