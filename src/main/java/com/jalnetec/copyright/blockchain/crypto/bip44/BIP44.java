/*
 * Each step copies the path and appends one level, so a partial builder stays unchanged and can be
 * reused for several branches. Purpose, coin and account are ORed with the hardened bit, while the
 * change and index levels are not. address ends the chain with an AddressIndex for CoinPairDerive.
 */
package com.jalnetec.copyright.blockchain.crypto.bip44;

import com.jalnetec.copyright.blockchain.crypto.CoinTypes;

import org.web3j.crypto.Bip32ECKeyPair;

import java.util.Arrays;

/**
 * Builds a BIP44 path level by level: m().purpose44().coinType(c).account(a).external().address(i)
 * gives m/44'/c'/a'/0/i.
 */
public class BIP44 {
    private static final int HARDENED = Bip32ECKeyPair.HARDENED_BIT;

    private final int[] path;

    private BIP44(int[] path) {
        this.path = path;
    }

    public static BIP44 m() {
        return new BIP44(new int[0]);
    }

    public BIP44 purpose44() {
        return new BIP44(append(44 | HARDENED));
    }

    public BIP44 coinType(CoinTypes coinType) {
        return new BIP44(append(coinType.getCoinType() | HARDENED));
    }

    public BIP44 account(int account) {
        return new BIP44(append(account | HARDENED));
    }

    public BIP44 external() {
        return new BIP44(append(0));
    }

    public AddressIndex address(int index) {
        return new AddressIndex(append(index));
    }

    private int[] append(int child) {
        int[] next = Arrays.copyOf(path, path.length + 1);
        next[path.length] = child;
        return next;
    }
}
