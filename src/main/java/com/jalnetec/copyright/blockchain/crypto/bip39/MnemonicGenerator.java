/*
 * Turns entropy into BIP39 words from the given list. RandomSeed supplies the entropy, and
 * SeedCalculator turns the words into a seed.
 */
package com.jalnetec.copyright.blockchain.crypto.bip39;

import com.jalnetec.copyright.blockchain.crypto.bip39.wordlists.English;

import org.web3j.crypto.Hash;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class MnemonicGenerator {
    private final English wordList;

    public MnemonicGenerator(English wordList) {
        this.wordList = wordList;
    }

    /**
     * BIP39: the entropy followed by the first ENT/32 bits of its SHA-256, read as 11-bit word
     * indices. 16 bytes give 12 words.
     */
    public List<String> createMnemonic(byte[] entropy) {
        int checksumBits = entropy.length / 4;
        // For 16 bytes checksumBits is 4: the top 4 bits of the first hash byte are appended,
        // giving 132 bits.
        BigInteger bits = new BigInteger(1, entropy).shiftLeft(checksumBits)
                .or(BigInteger.valueOf((Hash.sha256(entropy)[0] & 0xff) >> (8 - checksumBits)));
        int count = entropy.length * 3 / 4;
        List<String> words = new ArrayList<>(count);
        // Counting down takes the highest 11 bits first, so the words come out in order.
        for (int i = count - 1; i >= 0; i--) {
            words.add(wordList.getWord(bits.shiftRight(i * 11).intValue() & 0x7ff));
        }
        return words;
    }
}
