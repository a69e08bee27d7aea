/*
 * Describes one signature placement on a PDF page. build copies the page and type from a
 * PDFComposeImage and, unless the image is remote, converts its position and size from the
 * on-screen parent box into the page size MuPDFCore reports. It then labels the signer as company
 * or personal by whether the cached company id is empty.
 */
package com.jalnetec.copyright.android.bean;

import android.graphics.PointF;
import android.text.TextUtils;

import com.artifex.mupdf.viewer.MuPDFCore;
import com.jalnetec.copyright.android.utils.cache.CacheManager;

public class SignAreaInfo {
    private String type;
    private String signImgFileId;
    private String signerType;//个人为 "personal"，企业为 "company"
    private int page;
    private int x;
    private int y;
    private int width;
    private int height;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSignImgFileId() {
        return signImgFileId;
    }

    public void setSignImgFileId(String signImgFileId) {
        this.signImgFileId = signImgFileId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getSignerType() {
        return signerType;
    }

    public void setSignerType(String signerType) {
        this.signerType = signerType;
    }

    /**
     * The signer type is read from CacheManager at call time, so the result reflects whichever
     * company id is cached when build runs.
     */
    public static SignAreaInfo build(MuPDFCore doc, PDFComposeImage pdfComposeImage, String signId) {
        SignAreaInfo signAreaInfo = new SignAreaInfo();
        signAreaInfo.setSignImgFileId(signId);
        signAreaInfo.setType(pdfComposeImage.getType());
        signAreaInfo.setPage(pdfComposeImage.getPage());
        if (!pdfComposeImage.isRemote()) {
            PointF pageSize = doc.getPageSize(pdfComposeImage.getPage());
            // Scale factors map view coordinates to page units; e.g. a page 600 wide shown in a
            // parent 300 wide gives 2.0, so x 50 becomes 100. A zero parent size yields infinity
            // or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
            float ratioWidth = pageSize.x / pdfComposeImage.getParentX();//父控件与原始尺寸的缩放比
            float ratioHeight = pageSize.y / pdfComposeImage.getParentY();
            // The cast truncates toward zero, so a scaled 12.9 becomes 12.
            signAreaInfo.setX((int) (pdfComposeImage.getX() * ratioWidth));
            signAreaInfo.setY((int) (pdfComposeImage.getY() * ratioHeight));
            // An "area" box is forced square from the scaled width, so its height ignores both
            // ratioHeight and the source height.
            if (TextUtils.equals("area", pdfComposeImage.getType())) {
                int side = (int) (pdfComposeImage.getWidth() * ratioWidth);
                signAreaInfo.setWidth(side);
                signAreaInfo.setHeight(side);
            } else {
                signAreaInfo.setWidth((int) (pdfComposeImage.getWidth() * ratioWidth));
                signAreaInfo.setHeight((int) (pdfComposeImage.getHeight() * ratioHeight));
            }
        } else {
            // Remote images keep their coordinates and size unchanged, with no scaling.
            signAreaInfo.setX(pdfComposeImage.getX());
            signAreaInfo.setY(pdfComposeImage.getY());
            signAreaInfo.setWidth(pdfComposeImage.getWidth());
            signAreaInfo.setHeight(pdfComposeImage.getHeight());
        }

        if (!TextUtils.isEmpty(CacheManager.getInstance().getCompanyId())) {
            signAreaInfo.setSignerType("company");
        } else {
            signAreaInfo.setSignerType("personal");
        }
        return signAreaInfo;
    }

}
