/*
 * Declares no members, so instances carry no state of their own.
 */
package com.jalnetec.copyright.android.bean;

public class EvidenceDetails {
}
