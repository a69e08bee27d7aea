/*
 * Reads, writes, copies, deletes, classifies and opens files for the app, and turns content URIs
 * into readable local paths. Streams pass through the shared copy loop, which PDFOperateHelper
 * also uses. The stream-taking methods close what they open or are given. Files written into the
 * cache go under its share and image subfolders, named by display name or by the current time.
 */
package com.jalnetec.copyright.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.jalnetec.copyright.android.AppContext;
import com.jalnetec.copyright.android.bean.FileTypeEnum;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File helpers. Methods without a throws clause report a failure by returning null or by leaving
 * the target unwritten.
 */
public class FileUtils {

    /**
     * These are lowercase extensions, matching getFileType, which lowers the suffix before looking
     * it up. The three lists share no entry, so the order of checks does not change the answer.
     */
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "ts");
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "aac", "amr", "m4a", "ogg", "flac", "wma");

    public static byte[] getBytes(String path) {
        return getBytes(new File(path));
    }

    public static byte[] getBytes(File file) {
        try {
            // A missing file raises FileNotFoundException, which is an IOException, so it also
            // gives null.
            return toBytes(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] toBytes(InputStream is) throws IOException {
        // This closes the caller's stream too, even when reading fails.
        try (InputStream in = is) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        }
    }

    public static void byteArrayToFile(byte[] bytes, String path) {
        File file = new File(path);
        // Parent folders are created first so that writing into a new subfolder works, and an
        // existing file is overwritten.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void copyToFile(String src, String dst) {
        File file = new File(dst);
        file.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 only at the end, and the last chunk may be partial, so only n bytes are
        // written. Neither stream is closed or flushed here.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void deleteFile(File file) {
        // listFiles is null for a plain file or an unreadable directory, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Children go first because a directory can only be deleted once it is empty; a failed
        // delete is ignored.
        file.delete();
    }

    /**
     * For example 512 gives "512B" and 1536 gives "1.50KB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int i = 0;
        // For example, 5,000,000 gives 4882.81 KB, which is still at least 1024, so one more
        // division gives "4.77MB". Sizes past 1024 TB stay in TB.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // Locale.US keeps the dot as the decimal separator whatever the device language.
        return String.format(Locale.US, "%.2f%s", value, units[i]);
    }

    /**
     * By the extension of the path, ignoring case.
     */
    public static FileTypeEnum getFileType(String path) {
        // For example, "Clip.MP4" gives "mp4" and VIDEO, while a name with no dot gives "" and
        // FILE.
        String suffix = getSuffix(new File(path)).toLowerCase(Locale.US);
        if (IMAGE.contains(suffix)) {
            return FileTypeEnum.IMAGE;
        } else if (AUDIO.contains(suffix)) {
            return FileTypeEnum.AUDIO;
        } else if (VIDEO.contains(suffix)) {
            return FileTypeEnum.VIDEO;
        }
        return FileTypeEnum.FILE;
    }

    /**
     * The extension without the dot, or "" when the name has none.
     */
    public static String getSuffix(File file) {
        String name = file.getName();
        // The last dot wins, so "a.tar.gz" gives "gz" and a name ending in a dot gives "".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * A file path for the uri: its own path for a file uri, the media store path when it is
     * readable, else a copy of the content in the cache directory. Null when the content cannot
     * be read.
     */
    public static String getPath(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Context context = AppContext.getInstance();
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 when the provider has no such column, so both lookups
                // guard against it.
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                String path = data < 0 ? null : cursor.getString(data);
                // A DATA path is used only if this app can read it; otherwise the content is
                // copied.
                if (path != null && new File(path).canRead()) {
                    return path;
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                name = display < 0 ? null : cursor.getString(display);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (name == null) {
            // With no display name, the current time in milliseconds serves as the file name.
            name = String.valueOf(System.currentTimeMillis());
        }
        // A later URI with the same display name overwrites the earlier copy.
        File file = new File(context.getCacheDir(), "share" + File.separator + name);
        file.getParentFile().mkdirs();
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            copy(in, out);
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Offers the file to the apps that can view it, through the app's file provider.
     */
    public static void openFile(Context context, File file) {
        // The authority names the provider that maps this file to a content URI; getUriForFile
        // throws if the file lies outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(context, "com.jalnetec.copyright.android.uikit.fileprovider", file);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getSuffix(file).toLowerCase(Locale.US));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // This lets the chosen viewer read the content URI it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, file.getName());
        // Required because the context passed in may not be an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Saves the bitmap as a PNG under the cache's image directory and returns its path.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // This folder is shared with PickImageHelper.capture, and files are named by millisecond
        // time, so two saves in the same millisecond overwrite each other.
        File file = new File(context.getCacheDir(), "image" + File.separator + System.currentTimeMillis() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Writes the bitmap as a JPEG to path, replacing what was there.
     */
    public static void savePhotoToSD(Bitmap bitmap, String path) {
        // No parent folders are made here, so the directory must already exist; 100 is the highest
        // JPEG quality.
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
