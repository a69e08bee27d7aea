/*
 * Holds one received-file row: who sent it, when, and its status.
 */
package com.jalnetec.copyright.android.bean;

/**
 * A recently received file; status runs from 1 to 3.
 */
public class FileItem {
    /**
     * An int that is 0 when the data has none, which is outside the stated range of 1 to 3.
     */
    private int status;
    private String fileName;
    private String sendUser;
    /**
     * A long that defaults to 0 when absent.
     */
    private long sendTime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSendUser() {
        return sendUser;
    }

    public void setSendUser(String sendUser) {
        this.sendUser = sendUser;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
