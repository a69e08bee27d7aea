/*
 * Starts picking or camera capture from a fragment; results return to that fragment's
 * onActivityResult under the given request code. Picking goes through Matisse with an image or
 * video MIME filter. Capture builds its own output file and hands it to the camera through a
 * FileProvider URI.
 */
package com.jalnetec.copyright.android.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.IOException;

/**
 * Picks pictures and videos, or takes them with the camera.
 */
public class PickImageHelper {

    public interface Callback {
        void onPath(String path);
    }

    public static void pickImage(Fragment fragment, int requestCode, int maxCount) {
        Matisse.pick(fragment, "image/*", maxCount, requestCode);
    }

    public static void pickVideo(Fragment fragment, int requestCode, int maxCount) {
        Matisse.pick(fragment, "video/*", maxCount, requestCode);
    }

    /**
     * Opens the camera for a photo (type 0) or a video (type 1) into a new file in the cache, whose
     * path goes to the callback before the camera starts.
     */
    public static void capture(Context context, Fragment fragment, int type, int requestCode, Callback callback) {
        File dir = new File(context.getCacheDir(), "image");
        dir.mkdirs();
        // Any type other than 0 is treated as video. The file sits in the same cache image folder
        // that FileUtils.saveBitmap uses.
        File file = new File(dir, System.currentTimeMillis() + (type == 0 ? ".jpg" : ".mp4"));
        // The caller must keep this path, because it is where the captured result will be found.
        callback.onPath(file.getPath());
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".uikit.fileprovider", file);
        // EXTRA_OUTPUT tells the camera where to write, and the write grant lets it write to that
        // content URI.
        Intent intent = new Intent(type == 0 ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** The rotation the photo's EXIF asks for, in degrees. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored or transposed orientations also give 0, as does a file that cannot be read.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The filter flag smooths the rotated pixels. A rotation of 90 or 270 swaps width and
        // height, so 4000x3000 becomes 3000x4000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
