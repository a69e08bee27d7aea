/*
 * RandomSeed draws bitLength / 8 bytes, so TWELVE's 128 bits make 16 bytes and 12 words.
 */
package com.jalnetec.copyright.blockchain.crypto.bip39;

/**
 * Mnemonic lengths and the entropy each needs (BIP39: 32 bits per 3 words).
 */
public enum WordCount {
    TWELVE(128);

    private final int bitLength;

    WordCount(int bitLength) {
        this.bitLength = bitLength;
    }

    public int getBitLength() {
        return bitLength;
    }
}
