/*
 * Holds the path that BIP44.address builds; only classes in this package can create it or read the
 * path.
 */
package com.jalnetec.copyright.blockchain.crypto.bip44;

/**
 * A full BIP44 path m/44'/coin'/account'/change/index.
 */
public class AddressIndex {
    private final int[] path;

    AddressIndex(int[] path) {
        this.path = path;
    }

    int[] getPath() {
        return path;
    }
}
