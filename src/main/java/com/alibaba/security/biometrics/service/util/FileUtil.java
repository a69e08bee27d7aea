/*
 * Reads a whole asset into memory.
 */
package com.alibaba.security.biometrics.service.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FileUtil {

    /**
     * The whole asset file, or null when it is missing or unreadable.
     */
    public static byte[] getAssetsData(Context context, String path) {
        // try-with-resources closes the stream on every path. Any exception, including a missing
        // asset, becomes null, so callers must check for it.
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read returns -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }
}
