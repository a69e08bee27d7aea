/*
 * Holds one named upload part: a field name, a file name, a media type and content that is either
 * an in-memory byte array or a file on disk. getPostBytes picks the source, using the array when
 * it is set and otherwise reading the whole file through getFileBytes. The media type stays
 * application/octet-stream only with the no-argument constructor, because the other two
 * constructors overwrite it, even with null.
 */
package com.elvetia.comm.net.mode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FOSReqEntity {

    private byte[] fileData;
    private String fileName;
    private File file;
    /**
     * These are values a caller can pass as the name; nothing in this class checks the name
     * against them.
     */
    public static final String NAME_IMAGE = "faceImage";
    public static final String NAME_VOICE = "voiceFile";
    private String name;
    public String mMediaType = "application/octet-stream";

    public FOSReqEntity() {
    }

    public FOSReqEntity(String name, String fileName, File file, String mediaType) {
        this.name = name;
        this.fileName = fileName;
        this.file = file;
        this.mMediaType = mediaType;
    }

    public FOSReqEntity(String name, String fileName, byte[] fileData, String mediaType) {
        this.name = name;
        this.fileName = fileName;
        this.fileData = fileData;
        this.mMediaType = mediaType;
    }

    public File getFile() {
        return file;
    }

    /**
     * Each call reads the file again in 1024-byte chunks and caches nothing. If the file can't be
     * opened or read, the IOException is only printed and null is returned. The file field must be
     * set, so this does not work on an entity built from a byte array alone.
     */
    public byte[] getFileBytes() {
        byte[] data = null;
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = new FileInputStream(file);
            baos = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int len;
            while ((len = fis.read(bytes)) != -1) {
                baos.write(bytes, 0, len);
            }
            data = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    public byte[] getFileData() {
        return fileData;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMediaType() {
        return mMediaType;
    }

    public String getName() {
        return name;
    }

    public byte[] getPostBytes() {
        // The array wins whenever it is non-null, even when it is empty and a file is also set.
        return fileData == null ? getFileBytes() : fileData;
    }

    public void setFileData(byte[] fileData) {
        this.fileData = fileData;
    }
}
