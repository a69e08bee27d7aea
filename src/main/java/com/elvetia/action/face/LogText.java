/*
 * Holds one log file handed back by native code: its name and its raw bytes.
 */
package com.elvetia.action.face;

/**
 * Filled by the native getLog: the log file name (".log") and its content. The field names are
 * read by the native side.
 */
public class LogText {
    public String name;
    public byte[] data;
}
