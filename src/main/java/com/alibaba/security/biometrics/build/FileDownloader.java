/*
 * Fetches a URL over HTTP into a local file, on a new thread for each call. The bytes go to a
 * ".part" file, which is renamed to the target only when checkFile accepts its size. checkFile
 * both tells whether a file is already present and checks the fresh download. Every failure path
 * deletes the partial file and calls onFailure(-1), and both callbacks run on the download thread.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file at a time to a local path on a background thread and reports through a
 * Callback (on that thread). A size of -1 means any size is accepted.
 */
public class FileDownloader {
    public static final int FILE_READY = 0;

    public FileDownloader(Context context) {
    }

    /**
     * FILE_READY when the file exists with the expected size, else -1.
     */
    public static int checkFile(String path, int size) {
        File file = new File(path);
        // e.g. size 1024 with a 1000-byte file gives -1, while size -1 accepts any existing file.
        return file.isFile() && (size < 0 || file.length() == size) ? FILE_READY : -1;
    }

    /**
     * extra is unused. The file is written next to its final path and renamed once complete.
     */
    public void download(final String url, final String path, final int size, Object extra, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(path);
                File part = new File(path + ".part");
                try {
                    // mkdirs only returns false when the folder already exists, and the write
                    // below reports any real problem.
                    target.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Each limit is 30 seconds, so a stalled connect or read throws, is caught
                    // below, and ends in onFailure instead of hanging the thread.
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        // read returns -1 at the end of the stream, which ends the loop.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        conn.disconnect();
                    }
                    // The rename happens only after both streams are closed, so the target path
                    // never holds a partial file.
                    if (checkFile(part.getPath(), size) == FILE_READY && part.renameTo(target)) {
                        callback.onSuccess(path, (int) target.length());
                        return;
                    }
                } catch (Exception e) {
                    Logger.exception("FileDownloader", e);
                }
                part.delete();
                callback.onFailure(-1);
            }
        }).start();
    }
}
