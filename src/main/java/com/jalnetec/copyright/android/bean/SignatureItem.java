/*
 * Describes one stored electronic signature image. Besides plain accessors, it derives three
 * values: whether it is the default (state 1), whether it belongs to a company (non-empty
 * companyId), and the image address built from the file domain prefix and the file id.
 */
package com.jalnetec.copyright.android.bean;

import android.text.TextUtils;

import com.jalnetec.copyright.android.net.ApiManager;

/**
 * 电子签名
 */

public class SignatureItem {

    private int signImageId;//电子签名 ID
    private String fileId;//文件 ID
    private String signImageName;//签名名称
    private int signImageState;//是否默认，默认为 1，非默认为 0
    private String companyId;

    public int getSignImageId() {
        return signImageId;
    }

    public void setSignImageId(int signImageId) {
        this.signImageId = signImageId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getSignImageName() {
        return signImageName;
    }

    public void setSignImageName(String signImageName) {
        this.signImageName = signImageName;
    }

    public int getSignImageState() {
        return signImageState;
    }

    public void setSignImageState(int signImageState) {
        this.signImageState = signImageState;
    }


    public boolean isDefault() {
        return signImageState == 1;
    }

    public String getSignImagePath() {
        // String.valueOf turns a null fileId into the text "null", so this never throws on it but
        // the path then ends in that word; the prefix is read from ApiManager on each call.
        return ApiManager.mFileDomainUrl.concat(String.valueOf(fileId));
    }

    public boolean isCompanySign() {
        // Null and an empty string both count as not a company signature.
        return !TextUtils.isEmpty(companyId);
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
