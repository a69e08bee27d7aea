/*
 * Wraps an optional File as a multi-type list item.
 */
package com.jalnetec.copyright.android.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;

public class FileMultiItem implements MultiItemEntity {
    private File file;

    public FileMultiItem() {
    }


    /**
     * A null file gives item type 1, and any set file gives 0.
     */
    @Override
    public int getItemType() {
        return file == null ? 1 : 0;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
