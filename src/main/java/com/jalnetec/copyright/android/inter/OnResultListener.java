/*
 * Declares no methods, so implementing it adds no contract.
 */
package com.jalnetec.copyright.android.inter;

public interface OnResultListener {

}
