/*
 * Maps each supported coin to its number, which BIP44.coinType ORs with the hardened bit.
 */
package com.jalnetec.copyright.blockchain.crypto;

/**
 * SLIP-44 coin types, used as the hardened second level of a BIP44 path.
 */
public enum CoinTypes {
    Ethereum(60);

    private final int coinType;

    CoinTypes(int coinType) {
        this.coinType = coinType;
    }

    public int getCoinType() {
        return coinType;
    }
}
