/*
 * Saves a downloaded stream to disk in a task on SingleThreadExecutor and reports the outcome
 * through BaseHttpCallBack.
 */
package com.jalnetec.copyright.android.utils;

import com.jalnetec.copyright.android.net.BaseHttpCallBack;
import com.jalnetec.copyright.android.net.SingleThreadExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PDFOperateHelper {

    /**
     * Writes the stream to filePath off the main thread, then reports on the main thread:
     * onSuccess(filePath), or onFailure when reading or writing failed.
     */
    public static void saveRemotePDF(String filePath, InputStream is, BaseHttpCallBack callBack) {
        SingleThreadExecutor.getInstance().execute(new SingleThreadExecutor.NimTask<String>() {
            @Override
            public String runInBackground() {
                File file = new File(filePath);
                file.getParentFile().mkdirs();
                // The incoming stream is closed here along with the file.
                try (InputStream in = is; OutputStream out = new FileOutputStream(file)) {
                    FileUtils.copy(in, out);
                    // A null result means success; onCompleted treats any non-null string as the
                    // error message to pass to onFailure.
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    return "文件下载失败";
                }
            }

            @Override
            public void onCompleted(String error) {
                if (error == null) {
                    callBack.onSuccess(filePath);
                } else {
                    callBack.onFailure(error);
                }
            }
        });
    }
}
