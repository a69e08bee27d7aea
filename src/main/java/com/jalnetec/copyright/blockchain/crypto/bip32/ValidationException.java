/*
 * Checked exception that ExtendedKey.create throws when the master key is out of range.
 */
package com.jalnetec.copyright.blockchain.crypto.bip32;

public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }
}
