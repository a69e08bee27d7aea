/*
 * Makes the root key that CoinPairDerive derives children from. create builds it from a BIP39 seed
 * and rejects an unusable result, and getKey hands the web3j pair, chain code included, to
 * derivation.
 */
package com.jalnetec.copyright.blockchain.crypto.bip32;

import org.web3j.crypto.Bip32ECKeyPair;
import org.web3j.crypto.Sign;

import java.math.BigInteger;

/**
 * A BIP32 extended private key: the key and its chain code.
 */
public class ExtendedKey {
    private final Bip32ECKeyPair key;

    private ExtendedKey(Bip32ECKeyPair key) {
        this.key = key;
    }

    /**
     * The master key: HMAC-SHA512 of the seed under "Bitcoin seed". BIP32 rejects a key of zero
     * or not below the curve order.
     */
    public static ExtendedKey create(byte[] seed) throws ValidationException {
        Bip32ECKeyPair key = Bip32ECKeyPair.generateKeyPair(seed);
        BigInteger k = key.getPrivateKey();
        // Sign.CURVE_PARAMS.getN() is the secp256k1 group order n.
        if (k.signum() == 0 || k.compareTo(Sign.CURVE_PARAMS.getN()) >= 0) {
            throw new ValidationException("Invalid master key");
        }
        return new ExtendedKey(key);
    }

    public Bip32ECKeyPair getKey() {
        return key;
    }
}
