package com.jalnetec.copyright.android.bean;

import java.io.Serializable;

/**
 * Held by ContractInfo; no member of it is read.
 */
public class SignatureInfo implements Serializable {
}
