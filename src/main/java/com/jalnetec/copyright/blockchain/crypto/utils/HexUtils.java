/*
 * Hex helpers over web3j Numeric. The BigInteger form drops leading zeros, while the byte form
 * keeps two digits per byte.
 */
package com.jalnetec.copyright.blockchain.crypto.utils;

import org.web3j.utils.Numeric;

import java.math.BigInteger;

/**
 * Lowercase hex without the "0x" prefix.
 */
public class HexUtils {

    public static String toHex(byte[] bytes) {
        return Numeric.toHexStringNoPrefix(bytes);
    }

    public static String toHex(BigInteger value) {
        return Numeric.toHexStringNoPrefix(value);
    }
}
