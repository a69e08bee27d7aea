/*
 * Turns a word list and a passphrase into the seed that ExtendedKey.create takes. The words are
 * joined with single spaces because the seed depends on the exact text.
 */
package com.jalnetec.copyright.blockchain.crypto.bip39;

import org.web3j.crypto.MnemonicUtils;
import org.web3j.utils.Strings;

import java.util.List;

public class SeedCalculator {

    /**
     * The 64-byte BIP39 seed: PBKDF2-HMAC-SHA512 of the space-joined words, salt "mnemonic" plus
     * the passphrase, 2048 rounds.
     */
    public byte[] calculateSeed(List<String> words, String passphrase) {
        return MnemonicUtils.generateSeed(Strings.join(words, " "), passphrase);
    }
}
