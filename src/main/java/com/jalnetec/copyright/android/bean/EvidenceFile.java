/*
 * Describes one evidence file in two forms: a file on this device, whose fields are read from disk
 * when it is built from a path, or a server record whose path is a file id. The String constructor
 * fills every field, and the Parcel constructor and writeToParcel carry the same five fields
 * between components in one fixed order. getPathWrapper tells the two forms apart by a leading
 * separator, and isRemote builds on it; fastjson leaves both of these out of the JSON.
 */
package com.jalnetec.copyright.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.jalnetec.copyright.android.helper.EvidenceHelper;
import com.jalnetec.copyright.android.utils.FileUtils;

import org.web3j.crypto.Hash;
import org.web3j.utils.Numeric;

import java.io.File;

/**
 * One evidence file. path is an absolute local path, or the server file id once uploaded; fileHash
 * is the hex Keccak-256 of the file content. Parcel fields are matched by position.
 */
public class EvidenceFile implements Parcelable {
    private String path;
    private String name;
    private String suffix;
    private long size;
    private String fileHash;

    public EvidenceFile() {
    }

    /**
     * Reads the file at localPath for its name, suffix, size and hash. An unreadable file leaves
     * the hash null.
     */
    public EvidenceFile(String localPath) {
        File file = new File(localPath);
        // The path is kept exactly as given, because a leading separator is what later marks the
        // file as local in isRemote and getPathWrapper.
        path = localPath;
        name = file.getName();
        suffix = FileUtils.getSuffix(file);
        // File.length gives 0 for a missing file, so a bad path yields size 0 instead of an error.
        size = file.length();
        byte[] bytes = FileUtils.getBytes(file);
        if (bytes != null) {
            // Hash.sha3 returns 32 bytes, and Numeric.toHexString writes them as a 0x-prefixed hex
            // string of 66 characters.
            fileHash = Numeric.toHexString(Hash.sha3(bytes));
        }
    }

    /**
     * Fields are read in the order writeToParcel writes them, so a field added to one must go at
     * the same position in the other.
     */
    protected EvidenceFile(Parcel in) {
        path = in.readString();
        name = in.readString();
        suffix = in.readString();
        size = in.readLong();
        fileHash = in.readString();
    }

    public static final Creator<EvidenceFile> CREATOR = new Creator<EvidenceFile>() {
        @Override
        public EvidenceFile createFromParcel(Parcel in) {
            return new EvidenceFile(in);
        }

        @Override
        public EvidenceFile[] newArray(int size) {
            return new EvidenceFile[size];
        }
    };

    /**
     * A server file with no downloaded copy under the evidence directory yet. A local path is
     * never remote, even when that file is not on this device.
     */
    @JSONField(serialize = false)
    public boolean isRemote() {
        // Example: "/sdcard/a.jpg" fails the first test and is local; a file id such as "f1" stays
        // remote until its copy at getPathWrapper's path exists. path must not be null.
        return !path.startsWith(File.separator) && !new File(getPathWrapper()).exists();
    }

    /**
     * The local path to open: the path itself, or for a server file its copy in the evidence
     * directory.
     */
    @JSONField(serialize = false)
    public String getPathWrapper() {
        // A relative value, such as a file id, is turned into a local path from path and suffix.
        return path.startsWith(File.separator) ? path : EvidenceHelper.createEvidencePath(path, suffix);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(suffix);
        dest.writeLong(size);
        dest.writeString(fileHash);
    }
}
