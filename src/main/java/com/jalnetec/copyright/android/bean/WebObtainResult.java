/*
 * Holds the most recent web capture result as returned by the server, with its status, the
 * captured page details and the screenshot's file id. Only status shows whether the capture has
 * finished, so callers should check it before reading the other fields.
 */
package com.jalnetec.copyright.android.bean;

/**
 * The latest web capture. status is "doing" or "fail" until it is done; fileUrl is the screenshot's
 * file id.
 */
public class WebObtainResult {
    /**
     * The capture's own id, used to find this capture again.
     */
    private String webEvidenceId;
    /**
     * A String, so it must be compared with equals; the states "doing" and "fail" are kept as
     * given.
     */
    private String status;
    /**
     * Kept as the server's raw string.
     */
    private String joinEvidence;
    private String name;
    private String url;
    private String consist;
    private String author;
    private String contact;
    private String itemId;
    /**
     * Despite its name this holds a file id, so it must be resolved like other file ids and not
     * opened as a URL.
     */
    private String fileUrl;
    /**
     * A long that is 0 when absent.
     */
    private long createTime;

    public String getWebEvidenceId() {
        return webEvidenceId;
    }

    public void setWebEvidenceId(String webEvidenceId) {
        this.webEvidenceId = webEvidenceId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJoinEvidence() {
        return joinEvidence;
    }

    public void setJoinEvidence(String joinEvidence) {
        this.joinEvidence = joinEvidence;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getConsist() {
        return consist;
    }

    public void setConsist(String consist) {
        this.consist = consist;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
