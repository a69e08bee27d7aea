/*
 * Holds one list row as parsed from the server; every field is a plain value with no behaviour of
 * its own.
 */
package com.jalnetec.copyright.android.bean;

/**
 * One row of an evidence list. Which id opens the details depends on the category.
 */
public class EvidenceItem {
    private String id;
    private String name;
    private String category;
    /**
     * A long that stays 0 when the data has no createTime.
     */
    private long createTime;
    /**
     * Set for one kind of evidence and used, depending on category, as the id that opens its
     * details.
     */
    private String issueEvidenceId;
    /**
     * Like issueEvidenceId, this is the details id for its own category; a row may carry only one
     * of the two.
     */
    private String webEvidenceId;
    /**
     * Kept as the server's string and never turned into a number or enum here.
     */
    private String upChainStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getIssueEvidenceId() {
        return issueEvidenceId;
    }

    public void setIssueEvidenceId(String issueEvidenceId) {
        this.issueEvidenceId = issueEvidenceId;
    }

    public String getWebEvidenceId() {
        return webEvidenceId;
    }

    public void setWebEvidenceId(String webEvidenceId) {
        this.webEvidenceId = webEvidenceId;
    }

    public String getUpChainStatus() {
        return upChainStatus;
    }

    public void setUpChainStatus(String upChainStatus) {
        this.upChainStatus = upChainStatus;
    }
}
