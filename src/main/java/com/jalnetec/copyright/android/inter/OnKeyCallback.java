/*
 * Supplies a web3j ECKeyPair on demand through a single getter.
 */
package com.jalnetec.copyright.android.inter;

import org.web3j.crypto.ECKeyPair;

public interface OnKeyCallback {
    ECKeyPair getECKeyPair();
}
