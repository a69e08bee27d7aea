/*
 * Appends to one file at a fixed path, either as text lines through a FileWriter or as raw bytes
 * through a FileOutputStream. The mode passed to the constructor decides which one is opened. Only
 * the matching writer or stream exists, so appendLine does nothing in binary mode and appendData
 * does nothing in text mode. Any other mode value opens neither. Both are opened in append mode,
 * so earlier content is kept until clear empties the file or delete recreates it. Write failures
 * are printed, not thrown.
 */
package com.elvetia.comm.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class FOSAWFileAccessor {

    public static final int MODE_TEXT = 0;
    public static final int MODE_BINARY = 1;

    private int mode;
    private String path;
    private File file;


    private FileWriter fileWriter = null;
    private FileOutputStream fileOutputStream = null;

    /**
     * Opening can throw IOException to the caller. The path must have a parent directory part,
     * because getParentFile returns null for a bare name and the exists call would then throw
     * NullPointerException.
     */
    public FOSAWFileAccessor(String path, int mode) throws IOException {
        this.path = path;
        this.file = new File(this.path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        this.mode = mode;

        switch (this.mode) {
            case MODE_TEXT:
                this.fileWriter = new FileWriter(this.path, true);
                break;
            case MODE_BINARY:
                this.fileOutputStream = new FileOutputStream(this.path, true);
                break;
            default:
                break;
        }
    }
    /***
     *
     * @param data 写入数据
     */
    public void appendData(byte[] data) {
        // FileOutputStream is unbuffered, so each call goes straight to the file with no flush
        // needed.
        if (this.fileOutputStream != null) {
            try {
                this.fileOutputStream.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Writes len bytes starting at index off. An off or len outside the array throws
     * IndexOutOfBoundsException, which is not caught here.
     */
    public void appendData(byte[] data,int off,int len) {
        if (this.fileOutputStream != null) {
            try {
                this.fileOutputStream.write(data,off,len);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     *
     * @param text 写入行
     */
    public synchronized void appendLine(String text) {
        if (this.fileWriter != null) {
            // The PrintWriter wraps the shared FileWriter, so it is flushed, not closed, and the
            // FileWriter stays open for the next line.
            PrintWriter printWriter = new PrintWriter(this.fileWriter);
            printWriter.println(text);
            printWriter.flush();
            try {
                this.fileWriter.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清理此文件
     */
    public synchronized  void clear() {
        // Opening a stream without the append flag truncates the file to zero length. The
        // accessor's own writer or stream is left open and is not reopened.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(this.path);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes the file and recreates it empty at the same path, restoring the parent directories
     * if they are gone. The open writer or stream is reopened on the new file.
     */
    public void delete(){
        if(this.file.exists()){
            this.file.delete();
        }
        this.file = new File(this.path);
        if (!this.file.getParentFile().exists()) {
            this.file.getParentFile().mkdirs();
        }
        try {
            this.file.createNewFile();
            if (this.fileWriter != null) {
                // Closing first releases the handle on the removed file, so that later appends go
                // to the newly created one.
                this.fileWriter.close();
                this.fileWriter = new FileWriter(this.path, true);
            }
            if (this.fileOutputStream != null) {
                this.fileOutputStream.close();
                this.fileOutputStream = new FileOutputStream(this.path, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }




}
