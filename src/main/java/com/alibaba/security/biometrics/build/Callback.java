/*
 * Receives one download's outcome: the saved path and its size in bytes, or an error code.
 */
package com.alibaba.security.biometrics.build;

/**
 * Result of a FileDownloader download.
 */
public interface Callback {
    void onSuccess(String path, int fileSize);

    void onFailure(int errorCode);
}
