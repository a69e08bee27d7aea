/*
 * Pairs a file's bytes with the name to upload them under. Both are fixed at construction, and the
 * array is stored as passed rather than copied, so later changes by the caller show through.
 */
package com.jalnetec.copyright.android.bean;

/**
 * The bytes of one file to upload and the file name sent with them.
 */
public class ByteWrapper {
    private final byte[] src;
    private final String fileName;

    public ByteWrapper(byte[] src, String fileName) {
        this.src = src;
        this.fileName = fileName;
    }

    public byte[] getSrc() {
        return src;
    }

    public String getFileName() {
        return fileName;
    }
}
