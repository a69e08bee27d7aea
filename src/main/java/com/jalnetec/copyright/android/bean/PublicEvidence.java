/*
 * Extends BaseEvidence with the public page, title, text and hash of an issue evidence, all kept
 * as strings.
 */
package com.jalnetec.copyright.android.bean;

/**
 * A public (issue) evidence: the evidence details plus its public page and text.
 */
public class PublicEvidence extends BaseEvidence {
    /**
     * The public page of the evidence.
     */
    private String home;
    private String title;
    private String content;
    /**
     * Declared here with its own getter and setter; nothing in this class computes it.
     */
    private String evidenceHash;

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEvidenceHash() {
        return evidenceHash;
    }

    public void setEvidenceHash(String evidenceHash) {
        this.evidenceHash = evidenceHash;
    }
}
