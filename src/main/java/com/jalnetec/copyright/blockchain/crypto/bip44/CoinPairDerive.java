/*
 * Derives key pairs for BIP44 paths from one master ExtendedKey. web3j applies each path level in
 * turn, and the result is wrapped in the app's ECKeyPair.
 */
package com.jalnetec.copyright.blockchain.crypto.bip44;

import com.jalnetec.copyright.blockchain.crypto.ECKeyPair;
import com.jalnetec.copyright.blockchain.crypto.bip32.ExtendedKey;

import org.web3j.crypto.Bip32ECKeyPair;

public class CoinPairDerive {
    private final ExtendedKey master;

    public CoinPairDerive(ExtendedKey master) {
        this.master = master;
    }

    /**
     * BIP32 private child derivation from the master key along the path.
     */
    public ECKeyPair derive(AddressIndex address) {
        return new ECKeyPair(Bip32ECKeyPair.deriveKeyPair(master.getKey(), address.getPath()));
    }
}
