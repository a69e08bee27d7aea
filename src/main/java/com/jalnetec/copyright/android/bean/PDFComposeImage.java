/*
 * Describes one image to be placed on a PDF page. It carries both a url and a filePath, so the
 * same type serves a placement from the server or from this device; remote records which one
 * applies.
 */
package com.jalnetec.copyright.android.bean;

/**
 * An image placed on a PDF page. Positions of a local placement are in view pixels of a parent
 * parentX by parentY in size.
 */
public class PDFComposeImage {
    private String type;
    /**
     * The page the image belongs on, as an int.
     */
    private int page;
    private boolean remote;
    /**
     * x, y, width and height are whole pixels and default to 0 when unset.
     */
    private int x;
    private int y;
    private int width;
    private int height;
    /**
     * The parent's width and height make the position relative. For example, x = 100 in a parent
     * with parentX = 500 is one fifth of the way across, so on a page 1000 units wide it lands at
     * 200.
     */
    private int parentX;
    private int parentY;
    /**
     * url and filePath are independent fields; setting one does not clear the other.
     */
    private String url;
    private String filePath;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isRemote() {
        return remote;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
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

    public int getParentX() {
        return parentX;
    }

    public void setParentX(int parentX) {
        this.parentX = parentX;
    }

    public int getParentY() {
        return parentY;
    }

    public void setParentY(int parentY) {
        this.parentY = parentY;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
