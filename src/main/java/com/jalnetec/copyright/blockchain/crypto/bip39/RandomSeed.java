/*
 * Fills bitLength / 8 bytes from SecureRandom; TWELVE gives 16 bytes for MnemonicGenerator.
 */
package com.jalnetec.copyright.blockchain.crypto.bip39;

import java.security.SecureRandom;

public class RandomSeed {

    /**
     * Random entropy for a mnemonic of the given length.
     */
    public static byte[] random(WordCount wordCount) {
        byte[] entropy = new byte[wordCount.getBitLength() / 8];
        new SecureRandom().nextBytes(entropy);
        return entropy;
    }
}
