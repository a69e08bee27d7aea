/*
 * Holds one message: its text, when it was sent, and whether it has been read.
 */
package com.jalnetec.copyright.android.bean;

/**
 * A message sent to the user; isRead is 0 while unread.
 */
public class MessageInfo {
    private String alert;
    private long sendTime;
    /**
     * An int instead of a boolean; because its default is 0, a message whose data lacks isRead
     * counts as unread.
     */
    private int isRead;

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
