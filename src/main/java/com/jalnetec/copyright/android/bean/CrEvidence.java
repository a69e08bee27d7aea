/*
 * Adds nothing to BaseEvidence; it only gives that type a distinct name.
 */
package com.jalnetec.copyright.android.bean;

public class CrEvidence extends BaseEvidence {
}
