/*
 * Wraps web3j's list; getWord takes an index from 0 to 2047, the range of MnemonicGenerator's
 * 11-bit mask.
 */
package com.jalnetec.copyright.blockchain.crypto.bip39.wordlists;

import org.web3j.crypto.MnemonicUtils;

import java.util.List;

/**
 * The 2048-word BIP39 English list.
 */
public enum English {
    INSTANCE;

    private final List<String> words = MnemonicUtils.getWords();

    public String getWord(int index) {
        return words.get(index);
    }
}
