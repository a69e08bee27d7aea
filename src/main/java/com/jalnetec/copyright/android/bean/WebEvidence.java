/*
 * Extends BaseEvidence with nine web-specific strings: a store letter, source and file addresses,
 * a certificate id, author, contact, item id, a status and an apply value. Every field has a plain
 * getter and setter, and none is checked or derived.
 */
package com.jalnetec.copyright.android.bean;

public class WebEvidence extends BaseEvidence {

    private String storeLetter;
    private String sourceUrl;
    private String certId;
    private String author;
    private String contact;
    private String itemId;
    /**
     * The status is a String, so comparisons need equals rather than numeric checks.
     */
    private String webEvidenceStatus;
    private String fileUrl;
    /**
     * Null until set, like every field here; the class gives no defaults.
     */
    private String apply;

    public String getApply() {
        return apply;
    }

    public void setApply(String apply) {
        this.apply = apply;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getStoreLetter() {
        return storeLetter;
    }

    public void setStoreLetter(String storeLetter) {
        this.storeLetter = storeLetter;
    }

    public String getWebEvidenceStatus() {
        return webEvidenceStatus;
    }

    public void setWebEvidenceStatus(String webEvidenceStatus) {
        this.webEvidenceStatus = webEvidenceStatus;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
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
}
